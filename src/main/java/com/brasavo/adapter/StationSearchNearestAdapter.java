/*
 * Shows the stored station history with the same row and tap behavior as search results. Name and
 * id are read from each saved record.
 */
package com.brasavo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brasavo.db.DBUser_Station;

import java.util.List;

/**
 * Lists the station search history; a tap opens the station.
 */
public class StationSearchNearestAdapter extends ArrayAdapter<DBUser_Station>
{
	public StationSearchNearestAdapter(List<DBUser_Station> list, Context mContext)
	{
		super(mContext, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		DBUser_Station station = getItem(position);
		return StationSearchAdapter.stationRow(getContext(), convertView, station.getStationName(), station.getStationId());
	}
}
