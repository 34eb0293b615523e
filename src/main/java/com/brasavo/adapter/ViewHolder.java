/*
 * Holds a nearby-line row's text views, filled by xUtils injection from their ids;
 * NearTrafficAdapter keeps one in each row's tag.
 */
package com.brasavo.adapter;

import android.widget.TextView;

import com.example.syrotia.R;
import com.lidroid.xutils.view.annotation.ViewInject;

class ViewHolder
{
	@ViewInject(value = R.id.trafficLineId)
	public TextView lineIdTextView;
	@ViewInject(value = R.id.endPointId)
	public TextView endPointTextView;
	@ViewInject(value = R.id.positionId)
	public TextView positionTextView;
	@ViewInject(value = R.id.firstTime)
	public TextView firstTimeTextView;
	@ViewInject(value = R.id.endTime)
	public TextView endTimeTextView;
}
