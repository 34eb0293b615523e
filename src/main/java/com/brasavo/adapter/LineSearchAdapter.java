package com.brasavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.syrotia.R;
import com.brasavo.model_2.LineList;
import com.syrotia.LinesDetails;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * Lists the lines a search found; a tap opens the line and records the visit in the history.
 */
public class LineSearchAdapter extends ArrayAdapter<LineList>
{
	public LineSearchAdapter(List<LineList> list, Context mContext)
	{
		super(mContext, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LineList line = getItem(position);
		// 搜索结果进入详情时记入历史
		return lineRow(getContext(), convertView, line.getLineName(), line.getLineId(), line.getFromName(),
				line.getToName(), "", true);
	}

	/**
	 * A row with the line's name and where it goes; a tap opens LinesDetails, which records the visit when flag is
	 * true and marks the station named nowName.
	 */
	static View lineRow(final Context mContext, View convertView, final String lineNumber, final String lineId,
			final String fromName, final String toName, final String nowName, final boolean flag)
	{
		// convertView is always a row that lineRow made earlier, so its tag is the ViewHolder. The
		// other adapters share this layout and tag through lineRow.
		View view = convertView;
		ViewHolder mHolder = null;
		if (view == null)
		{
			// The layout is inflated with a null parent, so the layout parameters of the root are
			// dropped.
			view = LayoutInflater.from(mContext).inflate(R.layout.line_search_adapter, null);
			mHolder = new ViewHolder();
			ViewUtils.inject(mHolder, view);
			view.setTag(mHolder);
		} else
		{
			mHolder = (ViewHolder) view.getTag();
		}
		mHolder.lineName.setText(lineNumber);
		// For example, a toName of "X" shows as "开往 X 方向".
		mHolder.goTo.setText("开往 " + toName + " 方向");
		// The listener is set again on every bind. A recycled row must open the line it now shows,
		// not the line it was first made for.
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mContext, LinesDetails.class);
				intent.putExtra("lineNumber", lineNumber);
				intent.putExtra("lineId", lineId);
				intent.putExtra("fromName", fromName);
				intent.putExtra("toName", toName);
				intent.putExtra("nowName", nowName);
				intent.putExtra("flag", flag);
				// mContext may not be an activity. Starting an activity from such a context needs
				// NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		return view;
	}

	static class ViewHolder
	{
		@ViewInject(value = R.id.lineSearchNumber)
		public TextView lineName;
		@ViewInject(value = R.id.goToId)
		public TextView goTo;
	}
}
