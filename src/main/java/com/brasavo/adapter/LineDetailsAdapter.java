/*
 * Shows a line's stations as numbered rows with each station's name, id and coordinates, and marks
 * the station named nowName in red. getCount scans the list for that name and stores the match in
 * positionNow, which getView then reports through the callback, so getCount must have run before
 * rows are built. Rows are cached per position, and the cache is emptied in notifyDataSetChanged
 * so a data change rebuilds every row. The red station's text view is also collected and passed to
 * the callback.
 */
package com.brasavo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.syrotia.R;
import com.brasavo.callBack.LineDetailAdapterCallBack;
import com.brasavo.model_1.Stations;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineDetailsAdapter extends BaseAdapter
{
	private Map<Integer, View> map = new HashMap<Integer, View>();
	private Context mContext;
	private List<Stations> mlists;
	private List<TextView> list = new ArrayList<TextView>();
	private int heightPixels;
	/**
	 * Index of the station named nowName; stays 0 when none matches, and getView treats 0 as
	 * nothing to report, so a match at the first station is never sent.
	 */
	private int positionNow = 0;
	private String nowName;
	/**
	 * 
	 * @param heightPixels
	 *            屏幕高度，用于计算每一行的高度
	 * @param nowName
	 *            当前所在站点的名称，该站点文字标红
	 */
	public LineDetailsAdapter(List<Stations> mlists, Context mContext,
			int heightPixels, String nowName,
			LineDetailAdapterCallBack mCallBack)
	{
		super();
		this.mlists = mlists;
		this.mContext = mContext;
		this.heightPixels = heightPixels;
		this.nowName = nowName;
		this.mCallBack = mCallBack;
	}
	

	@Override
	public int getCount()
	{
		// 记录当前站点所在的位置
		for(int i=0;i<mlists.size();i++){
			// There is no break, so with duplicate names the last match wins; a null station name
			// throws here.
			if(mlists.get(i).getStationName().equals(nowName)){
				positionNow=i;
			}
		}
		return mlists.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mlists.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		if (!map.containsKey(position))
		{
			view = LayoutInflater.from(mContext).inflate(
					R.layout.linesdetails_adapter, null);
			// The first row keeps its layout's own height; each later row is one ninth of the
			// screen, e.g. 1920 pixels gives 213 per row after integer division.
			if (position != 0)
			{
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,heightPixels / 9);
				view.setLayoutParams(params);
			}

			ViewHolder viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, view);

			// Shown numbers start at 1, so position 0 displays "1".
			String number = String.valueOf(position + 1);
			Stations station = mlists.get(position);

			// Only the first row hides the connecting line; the last and middle rows both show it.
			if (position == 0)
			{
				viewHolder.line1.setVisibility(View.GONE);
			} else if (position == mlists.size() - 1)
			{
				viewHolder.line1.setVisibility(View.VISIBLE);
			} else
			{
				viewHolder.line1.setVisibility(View.VISIBLE);
			}

			viewHolder.stationButton.setText(number);
			viewHolder.stationText.setText(station.getStationName());
			viewHolder.stationId.setText(station.getStationId());
			viewHolder.X.setText(station.getX());
			viewHolder.Y.setText(station.getY());
			// Sent each time a row is built, so the callback can receive the same index many
			// times.
			if (positionNow != 0)
			{
				mCallBack.response(positionNow);
			}
			// nowName must be non-null, as equals is called on it for every row built.
			if (nowName.equals(station.getStationName()))
			{
				viewHolder.stationText.setTextColor(Color.RED);
				// The list keeps growing across rebuilds, so the callback may receive earlier rows
				// as well; a cached row is not built again.
				list.add(viewHolder.stationText);
				// 将list内容交给回调，改变字体颜色
				mCallBack.response(list);
			}

			if (!map.containsKey(position))
			{
				map.put(position, view);
			} else
			{
				view = map.get(position);
			}
		} else
		{
			view = map.get(position);
		}
		// Tags the returned row with its position, whether it was built now or came from the
		// cache.
		map.get(position).setTag(position);
		return view;

	}

	@Override
	public void notifyDataSetChanged()
	{
		// Clearing the cache makes each position inflate and bind again on its next getView, which
		// also reruns the red-name and callback steps.
		super.notifyDataSetChanged();
		if (map.size() > 0)
		{
			map.clear();
		}
	}

	@SuppressWarnings("unused")
	class ViewHolder
	{
		@ViewInject(value = R.id.stationButtonId)
		public TextView stationButton;
		@ViewInject(value = R.id.stationNameTextViewId)
		public TextView stationText;
		@ViewInject(value = R.id.chuanzhi)
		public TextView stationId;
		@ViewInject(value = R.id.chuanzhi_X)
		public TextView X;
		@ViewInject(value = R.id.chuanzhi_Y)
		public TextView Y;
		@ViewInject(value = R.id.line1Id)
		public LinearLayout line1;
		@ViewInject(value = R.id.carId)
		public ImageView car;
	}

	/**
	 * Receives both the current station index and the list of red text views; it must be non-null
	 * whenever getView reaches a report.
	 */
	private LineDetailAdapterCallBack mCallBack;

}
