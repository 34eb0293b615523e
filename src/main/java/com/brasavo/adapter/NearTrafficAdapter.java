/*
 * Lists nearby transit lines with recycled rows, each showing the line name, direction, nearest
 * stop with its distance, and first and last times. Clicking a row opens LinesDetails with that
 * line's name, id, end stops and nearest stop, plus a flag set to false. Each row's views sit in
 * the package-level ViewHolder kept in the view's tag.
 */
package com.brasavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.syrotia.R;
import com.brasavo.model_1.NearTraffic;
import com.syrotia.LinesDetails;
import com.lidroid.xutils.ViewUtils;

import java.util.List;

public class NearTrafficAdapter extends BaseAdapter
{
	private List<NearTraffic> mlist;
	private Context mContext;

	public NearTrafficAdapter(Context mContext, List<NearTraffic> list)
	{
		super();
		this.mContext = mContext;
		this.mlist = list;
	}

	@Override
	public int getCount()
	{
		return mlist.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mlist.get(position);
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
		ViewHolder mHolder = null;
		// A row is inflated and its holder stored as the tag only when no old row is offered;
		// otherwise the tag's holder is reused, so every recycled row must carry a ViewHolder tag.
		if (convertView == null)
		{
			view = LayoutInflater.from(mContext).inflate(R.layout.near_traffic_adapter, null);
			mHolder = new ViewHolder();
			ViewUtils.inject(mHolder, view);
			view.setTag(mHolder);
		} else
		{
			view = convertView;
			mHolder = (ViewHolder) view.getTag();
		}
		// Every field is rebound on each call, because a recycled row still shows the text of its
		// previous position.
		NearTraffic nearTraffic = mlist.get(position);
		mHolder.lineIdTextView.setText(nearTraffic.getLineName());
		mHolder.endPointTextView.setText("开往 " + nearTraffic.getToName() + " 方向");
		mHolder.positionTextView.setText("附近 " + nearTraffic.getNearestName() + " 约 " + nearTraffic.getDistance()
				+ "米");
		mHolder.firstTimeTextView.setText("首:" + nearTraffic.getStartTime());
		mHolder.endTimeTextView.setText("末:" + nearTraffic.getEndTime());

		// Copied into finals so the click listener keeps this row's values; binding a recycled row
		// sets a new listener that replaces the old one.
		final String lineNumber = nearTraffic.getLineName();
		final String lineID = nearTraffic.getLineId();
		final String fromName = nearTraffic.getFromName();
		final String toName = nearTraffic.getToName();
		final String nowName = nearTraffic.getNearestName();

		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mContext, LinesDetails.class);
				intent.putExtra("lineNumber", lineNumber);
				intent.putExtra("lineId", lineID);
				intent.putExtra("fromName", fromName);
				intent.putExtra("toName", toName);
				intent.putExtra("nowName", nowName);
				intent.putExtra("flag", false);
				// Required when mContext is not an Activity, since starting an activity from such
				// a context needs a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		return view;
	}
}
