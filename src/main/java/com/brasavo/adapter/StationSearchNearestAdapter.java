package com.brasavo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brasavo.db.DBUser_Station;

import java.util.List;

/**
 * Lists the station search history; a tap opens the station.
 */
public class StationSearchNearestAdapter extends BaseAdapter
{
	private List<DBUser_Station> mlist;
	private Context mContext;

	public StationSearchNearestAdapter(List<DBUser_Station> list, Context mContext)
	{
		super();
		this.mlist = list;
		this.mContext = mContext;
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
		DBUser_Station station = mlist.get(position);
		return StationSearchAdapter.stationRow(mContext, convertView, station.getStationName(), station.getStationId());
	}
}
