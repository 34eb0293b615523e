/*
 * Supplies a list view with one row per Cities entry, showing the city name and revealing a marker
 * image on any row whose name equals the name passed in. Rows are built once per position and kept
 * in a map, so a row shows the list as it stood when that position was first requested. When a
 * matching row is built, its marker image is handed to the AdapterCallBack so the caller can reach
 * that view later.
 */
package com.brasavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.syrotia.R;
import com.brasavo.model_1.Cities;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeCitysAdapter extends BaseAdapter
{
	// 输入的城市名称
	private String name;
	private Context mContext;
	private List<Cities> mlist;
	private List<ImageView> list;
	/**
	 * Holds only the holder of the most recently built row; each newly built row replaces it.
	 */
	private ViewHolder viewHolder = null;
	/**
	 * Keys are list positions; entries are never removed in this class, so a position keeps its
	 * first row even if mlist changes later.
	 */
	private Map<Integer, View> map = new HashMap<Integer, View>();

	public ChangeCitysAdapter(Context mContext, List<Cities> mlist, String name, AdapterCallBack callBack)
	{
		this.mContext = mContext;
		this.mlist = mlist;
		this.name = name;
		this.callBack = callBack;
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
		// The position doubles as the id, so ids follow list order, not the city.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;

		// Rows are cached by position instead of recycled; a new row is inflated only for a position
		// not cached yet, after which every call returns the cached row.
		if (!map.containsKey(position))
		{
			view = LayoutInflater.from(mContext).inflate(R.layout.change_city_adapter, null);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, view);
			Cities mCitys = mlist.get(position);
			viewHolder.textView.setText(mCitys.getCityName());
			// Exact, case-sensitive match: a null name never matches, while a null city name
			// throws here.
			if (mCitys.getCityName().equals(name))
			{
				viewHolder.imageView.setVisibility(View.VISIBLE);
				// A fresh single-element list is sent each time a matching row is built.
				list = new ArrayList<ImageView>();
				list.add(viewHolder.imageView);
				// 将选中城市的标记交给回调
				callBack.response(list);
			}
			if (!map.containsKey(position))
			{
				map.put(position, view);
			} else
			{
				view = map.get(position);
			}
		} else
		{
			view = map.get(position);
		}
		return view;
	}

	class ViewHolder
	{
		@ViewInject(value = R.id.changeCityClickId)
		public RelativeLayout rela;
		@ViewInject(value = R.id.changeCityClickId)
		public RelativeLayout reLayout;
		@ViewInject(value = R.id.citysId)
		public TextView textView;
		@ViewInject(value = R.id.clickId)
		public ImageView imageView;
	}

	private AdapterCallBack callBack;

	/**
	 * Receives a single marker image each time a matching row is built, so it may be called
	 * several times.
	 */
	public interface AdapterCallBack
	{
		public void response(List<ImageView> list);
	}
}
