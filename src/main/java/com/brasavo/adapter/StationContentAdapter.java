/*
 * Renders every line through one station with the shared lineRow helper. Each row gets the station
 * name given at construction, which is passed on to LinesDetails to be marked.
 */
package com.brasavo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brasavo.model_3.PositionLineList;

import java.util.List;

/**
 * Lists the lines through a station; a tap opens the line with that station marked.
 */
public class StationContentAdapter extends ArrayAdapter<PositionLineList>
{
	// 当前站点名，线路详情中标红
	private String stationName;

	public StationContentAdapter(List<PositionLineList> list, Context mContext, String stationName)
	{
		super(mContext, 0, list);
		this.stationName = stationName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PositionLineList line = getItem(position);
		// The flag is false, so opening a line from a station page is not passed on as a visit to
		// record.
		return LineSearchAdapter.lineRow(getContext(), convertView, line.getLineName(), line.getLineId(),
				line.getFromName(), line.getToName(), stationName, false);
	}
}
