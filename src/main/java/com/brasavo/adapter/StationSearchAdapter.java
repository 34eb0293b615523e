/*
 * Turns station search results into tappable rows. stationRow is shared with the history adapter,
 * so both lists inflate the same layout and open StationContent with the same two extras. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.brasavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.syrotia.R;
import com.brasavo.model_3.PositionList;
import com.syrotia.StationContent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * Lists the stations a search found; a tap opens the station.
 */
public class StationSearchAdapter extends ArrayAdapter<PositionList>
{
	public StationSearchAdapter(List<PositionList> list, Context mContext)
	{
		super(mContext, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PositionList station = getItem(position);
		return stationRow(getContext(), convertView, station.getStationName(), station.getStationId());
	}

	/**
	 * A row with the station's name; a tap opens StationContent for it.
	 */
	static View stationRow(final Context mContext, View convertView, final String stationName, final String stationId)
	{
		// A recycled row already carries its ViewHolder in its tag. Only a freshly inflated row
		// needs injection, which binds the holder's annotated field to the row's text view.
		View view = convertView;
		ViewHolder mHolder = null;
		if (view == null)
		{
			// With a null parent, the root element's layout attributes in the layout file are not
			// applied to the row.
			view = LayoutInflater.from(mContext).inflate(R.layout.station_search_adpater, null);
			mHolder = new ViewHolder();
			ViewUtils.inject(mHolder, view);
			view.setTag(mHolder);
		} else
		{
			mHolder = (ViewHolder) view.getTag();
		}
		mHolder.stationName.setText(stationName);
		// The listener is replaced on every bind, so a recycled row opens the station it shows
		// now, not the one it was first made for.
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mContext, StationContent.class);
				intent.putExtra("stationName", stationName);
				intent.putExtra("stationId", stationId);
				// NEW_TASK lets the start go through even when mContext is not an Activity, such
				// as an application context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		return view;
	}

	static class ViewHolder
	{
		@ViewInject(value = R.id.stationNameId)
		public TextView stationName;
	}
}
