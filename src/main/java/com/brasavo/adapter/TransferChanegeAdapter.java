/*
 * Renders transfer search results with recycled rows: the route's segment names joined by arrows,
 * and a summary of transfers, stops ridden, walking distance and total time. The StringBuffer
 * field is reset at the start of each getView, so it only ever holds the row being built.
 */
package com.brasavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.syrotia.R;
import com.brasavo.model_other.TransferSearch;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class TransferChanegeAdapter extends BaseAdapter
{
	private Context mContext;
	private StringBuffer text;
	private List<TransferSearch> lists;

	public TransferChanegeAdapter(List<TransferSearch> lists, Context context)
	{
		super();
		this.lists = lists;
		this.mContext = context;
	}

	@Override
	public int getCount()
	{
		return lists.size();
	}

	@Override
	public Object getItem(int position)
	{
		return lists.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		text = new StringBuffer();
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.transfer_change_adapter, null);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String timeS = "";
		TransferSearch tra = lists.get(position);
		// Joins entries with arrows but none after the last, e.g. [A, B, C] becomes A→B→C; an
		// empty list gives empty text.
		for (int i = 0; i < tra.getList().size(); i++)
		{
			if (i != tra.getList().size() - 1)
			{
				text.append(tra.getList().get(i));
				text.append("→");
			} else
			{
				text.append(tra.getList().get(i));
			}
		}
		viewHolder.textViewLine.setText(new String(text));
		// 添加乘坐公交的各个信息
		int time = Integer.valueOf(tra.getTimeTotal());
		// Keeps only the part before the first dot, e.g. "350.7" gives 350; a total time or prefix
		// that is not an integer throws NumberFormatException.
		int distance = Integer.valueOf(tra.getWalkDistance().split("\\.")[0]);
		// Time is in seconds and leftover seconds are dropped: 3900 gives 1 hour 5 minutes, while
		// 1500 is under an hour and gives 25 minutes.
		if ((time / 3600) > 0)
		{
			timeS = (time / 3600) + "小时" + ((time % 3600) / 60) + "分钟";
		} else
		{
			timeS = time / 60 + "分钟";
		}
		// Only the exact string "0" is worded as a direct ride; any other value is printed as the
		// transfer count.
		if (tra.getChangeCount().equals("0"))
		{
			viewHolder.textViewContent.setText("直达 , " + "乘车" + tra.getBusCount() + "站, 步行约"
					+ tra.getWalkDistance() + "米, " + "共耗时约" + timeS);
		} else
		{
			viewHolder.textViewContent.setText(tra.getChangeCount() + "次换乘, " + "乘车" + tra.getBusCount() + "站, 步行约"
					+ tra.getWalkDistance() + "米, " + "共耗时约" + timeS);
		}
		return convertView;
	}

	class ViewHolder
	{
		@ViewInject(value = R.id.linePlaningId)
		public TextView textViewLine;
		@ViewInject(value = R.id.travelledId)
		public TextView textViewContent;
	}
}
