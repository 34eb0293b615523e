/*
 * Builds each row of the saved line history with the shared lineRow helper. It passes the stored
 * line number and ids, no station to mark, and false as the flag.
 */
package com.brasavo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brasavo.db.DBUser_Line;

import java.util.List;

/**
 * Lists the line search history; a tap opens the line without recording it again.
 */
public class LineNearestSearchAdapter extends ArrayAdapter<DBUser_Line>
{
	public LineNearestSearchAdapter(List<DBUser_Line> list, Context mContext)
	{
		super(mContext, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		DBUser_Line line = getItem(position);
		// The destination comes from getToPlace on the stored record, and the empty string means
		// no station is marked.
		return LineSearchAdapter.lineRow(getContext(), convertView, line.getLineNumber(), line.getLineId(),
				line.getFromName(), line.getToPlace(), "", false);
	}
}
