package com.brasavo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brasavo.db.DBUser_Line;

import java.util.List;

/**
 * Lists the line search history; a tap opens the line without recording it again.
 */
public class LineNearestSearchAdapter extends BaseAdapter
{
	private List<DBUser_Line> mlist;
	private Context mContext;

	public LineNearestSearchAdapter(List<DBUser_Line> list, Context mContext)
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
		DBUser_Line line = mlist.get(position);
		return LineSearchAdapter.lineRow(mContext, convertView, line.getLineNumber(), line.getLineId(),
				line.getFromName(), line.getToPlace(), "", false);
	}
}
