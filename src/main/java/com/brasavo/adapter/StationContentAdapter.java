package com.brasavo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brasavo.model_3.PositionLineList;

import java.util.List;

/**
 * Lists the lines through a station; a tap opens the line with that station marked.
 */
public class StationContentAdapter extends BaseAdapter
{
	private List<PositionLineList> mlist;
	private Context mContext;
	// 当前站点名，线路详情中标红
	private String stationName;

	public StationContentAdapter(List<PositionLineList> list, Context mContext, String stationName)
	{
		super();
		this.mlist = list;
		this.mContext = mContext;
		this.stationName = stationName;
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
		PositionLineList line = mlist.get(position);
		return LineSearchAdapter.lineRow(mContext, convertView, line.getLineName(), line.getLineId(),
				line.getFromName(), line.getToName(), stationName, false);
	}
}
