/*
 * Draws a transfer route as a vertical list of steps, each row one sixth of the screen high,
 * picking per step a walking layout, a bus or metro layout, or an end-point layout. A step whose
 * walking distance is at least 1 is a walk; otherwise it is a ride, and a ride with no station
 * count marks the end. Walking rows after the first are labelled with the previous step's arrival
 * station, so a row depends on its neighbour in the list. Built rows are kept in a map by position
 * and returned from there later.
 */
package com.brasavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.syrotia.R;
import com.brasavo.model_other.TransferContent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferChangeLineAdapter extends BaseAdapter
{
	private Context mContext;
	private List<TransferContent> lists;
	/**
	 * Never cleared in this class, so once every position has a row, none is built again even if
	 * lists changes.
	 */
	private Map<Integer, View> map = new HashMap<Integer, View>();
	private int heightPixels;

	public TransferChangeLineAdapter(List<TransferContent> lists, Context mContext, int heightPixels)
	{
		super();
		this.lists = lists;
		this.mContext = mContext;
		this.heightPixels = heightPixels;
	}

	@Override
	public int getCount()
	{
		return lists.size();
	}

	@Override
	public Object getItem(int position)
	{
		return lists.get(position);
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
		// Chooses to build by comparing the cache size with the step count, not by checking this
		// position, so a position requested again before all are cached is built anew and the
		// fresh view is dropped in favour of the cached one.
		if (map.size() < lists.size())
		{
			view = LayoutInflater.from(mContext).inflate(R.layout.transfer_change_linefragment_adapter, null);
			// 设置Adapter的高
			AbsListView.LayoutParams layout = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,heightPixels/6);
			view.setLayoutParams(layout);

			ViewHolder viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, view);

			TransferContent transfer = lists.get(position);
			// 有步行距离时为步行段，否则为乘车段
			if (Integer.valueOf(transfer.getWalkDistance()) >= 1)
			{
				// 设置步行的布局
				// 在起点上是我的位置
				if (position==0)
				{
					viewHolder.nowPosition.setText("您的位置");
					viewHolder.lineView.setVisibility(View.VISIBLE);
					viewHolder.changeView.setBackgroundResource(R.drawable.icon53);
					viewHolder.wayId.setBackgroundResource(R.drawable.icon54);
				}
				// 不是起点上的文字是上一个arivestation
				else
				{
					// position - 1 is always valid here because position 0 is handled in the
					// branch above.
					viewHolder.nowPosition.setText(lists.get(position - 1).getArriveStation());
					viewHolder.changeView.setBackgroundResource(R.drawable.icon42);
					viewHolder.wayId.setBackgroundResource(R.drawable.icon54);
				}

				viewHolder.walkLayout.setVisibility(View.VISIBLE);
				viewHolder.busLayout.setVisibility(View.GONE);

				viewHolder.walkDistance.setText(transfer.getWalkDistance() + "米");

			}
			// 公交车设置
			else
			{
				// Default label, replaced below at position 0 and for the end step.
				viewHolder.nowPosition.setText(transfer.getStartStation() + "站");
				// 第一个是起点需要更换位置
				if (position == 0)
				{
					viewHolder.nowPosition.setText("您的位置");
					viewHolder.lineView.setVisibility(View.VISIBLE);
					viewHolder.changeView.setBackgroundResource(R.drawable.icon53);

					// Compares the first two characters of the line name with the metro prefix; a
					// name shorter than two characters throws StringIndexOutOfBoundsException.
					if (transfer.getLineName().substring(0, 2).equals("地铁"))
					{
						viewHolder.wayId.setBackgroundResource(R.drawable.icon55);
					} else
					{
						viewHolder.wayId.setBackgroundResource(R.drawable.icon56);
					}

					viewHolder.walkLayout.setVisibility(View.GONE);
					viewHolder.busLayout.setVisibility(View.VISIBLE);
					viewHolder.busLine.setText(transfer.getLineName());
					viewHolder.arriveStation.setText(transfer.getArriveStation());
					viewHolder.stationNumbers.setText(transfer.getStationNumber() + "站");
				}
				//添加终点；终点不需要其他的数据
				if (transfer.getStationNumber() == null )
				{
					viewHolder.walkLayout.setVisibility(View.GONE);
					viewHolder.busLayout.setVisibility(View.GONE);
					viewHolder.lineView.setVisibility(View.GONE);
					
					viewHolder.nowPosition.setText("终点");
					viewHolder.changeView.setBackgroundResource(R.drawable.icon52);
					viewHolder.wayId.setVisibility(View.GONE);
				}
				// 不是第一个的位置
				else if (position != 0)
				{
					viewHolder.walkLayout.setVisibility(View.GONE);
					viewHolder.busLayout.setVisibility(View.VISIBLE);
					viewHolder.busLine.setText(transfer.getLineName());
					viewHolder.arriveStation.setText(transfer.getArriveStation());
					viewHolder.stationNumbers.setText(transfer.getStationNumber() + "站");
					viewHolder.changeView.setBackgroundResource(R.drawable.icon42);
					if (transfer.getLineName().substring(0, 2).equals("地铁"))
					{
						viewHolder.wayId.setBackgroundResource(R.drawable.icon55);
					} else
					{
						viewHolder.wayId.setBackgroundResource(R.drawable.icon56);
					}
				}
			}
			 if(!map.containsKey(position))
			 {
				 map.put(position, view);
			 }
			 else
			 {
				 view = map.get(position);
			 }
		} else
		{
			view = map.get(position);
		}
		// Tags the returned row with its position, whether it was built now or taken from the
		// cache.
		map.get(position).setTag(position);
		return view;
	}

	class ViewHolder
	{
		@ViewInject(value = R.id.changeView)
		public TextView changeView;
		@ViewInject(value = R.id.nowPosition)
		public TextView nowPosition;
		@ViewInject(value = R.id.changeLine1Id)
		public LinearLayout lineView;
		@ViewInject(value = R.id.walkLayoutId)
		public RelativeLayout walkLayout;
		@ViewInject(value = R.id.busLayoutId)
		public RelativeLayout busLayout;

		@ViewInject(value = R.id.wayId)
		public TextView wayId;
		@ViewInject(value = R.id.walkDistanceId)
		public TextView walkDistance;
		@ViewInject(value = R.id.busLineId)
		public TextView busLine;
		@ViewInject(value = R.id.stationNumbersId)
		public TextView stationNumbers;
		@ViewInject(value = R.id.arriveStationId)
		public TextView arriveStation;
	}
}
