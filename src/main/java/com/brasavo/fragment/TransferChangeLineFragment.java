/*
 * Shows a transfer route as a list of ride and walk rows. onAttach hands this fragment's Handler
 * to the host activity, which must implement TransferChangeContent. A later message carrying a
 * List<TransferContent> is expanded into display rows and bound to the ListView. onCreateView
 * injects the views and onActivityCreated fills the summary text and screen size, so messages need
 * to arrive after both.
 */
package com.brasavo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.syrotia.R;
import com.brasavo.adapter.TransferChangeLineAdapter;
import com.brasavo.model_other.TransferContent;
import com.syrotia.TransferChangeContent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class TransferChangeLineFragment extends Fragment{
	@ViewInject(R.id.changeContentId)
	private TextView textView;
	//显示转乘果图
	@ViewInject(R.id.transferFragmentListView)
	private ListView listView;
	private TransferChangeContent transferContent;
	private TransferChangeLineAdapter adapter;
	private List<TransferContent> list_content;
	private List<TransferContent> list_adapter;
	//获取屏幕高度
	private int heightPixels;
	private int widthPixels;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// TransferChangeContent.
		transferContent=(TransferChangeContent)activity;
		transferContent.setHandler(handler);
	}
	/**
	 * Bound to the looper of the thread that builds the fragment; each message rebuilds both lists
	 * from scratch, replacing any earlier route.
	 */
	private Handler handler=new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			list_content=new ArrayList<TransferContent>();
			list_adapter=new ArrayList<TransferContent>();
			list_content.addAll((List<TransferContent>)msg.obj);
			System.out.println("list_content"+list_content.toString());
			//多循环一次，i==size 时处理末尾的步行段
			for(int i=0; i<=list_content.size(); i++){
				if(i!=list_content.size()){
					// Integer.valueOf throws NumberFormatException on a non-numeric distance; a
					// distance of exactly 1 adds no walk row.
					if(Integer.valueOf(list_content.get(i).getWalkDistance())>1){
						TransferContent walkRow=new TransferContent();
						walkRow.setWalkDistance(list_content.get(i).getWalkDistance());
						// Walk rows carry no station number; only ride rows set one.
						walkRow.setStationNumber(null);
						//终点站名称
						walkRow.setArriveStation(list_content.get(i).getArriveStation());
						list_adapter.add(walkRow);
					}
					// This local shadows the activity field of the same name, which stays
					// untouched.
					TransferContent transferContent=new TransferContent();
					transferContent.setWalkDistance("0");
					//终点站名称
					transferContent.setArriveStation(list_content.get(i).getArriveStation());
					//乘坐路线
					transferContent.setLineName(list_content.get(i).getLineName());
					//线路一共经过站数
					transferContent.setStationNumber(list_content.get(i).getStationNumber());
					//起点
					transferContent.setStartStation(list_content.get(i).getStartStation());
					list_adapter.add(transferContent);
				}else{
					//如果步行距离小于1则置为0
					if(Integer.valueOf(list_content.get(i-1).getWalkDistance())<1){
						TransferContent transferContent=new TransferContent();
						transferContent.setWalkDistance("0");
						transferContent.setStationNumber(null);
						list_adapter.add(transferContent);
					}
					break;
				}
			}

			// heightPixels is still 0 unless onActivityCreated has already run.
			adapter=new TransferChangeLineAdapter(list_adapter, getActivity()
					.getApplicationContext(),heightPixels);
			listView.setAdapter(adapter);
 			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				 
				}	
			});	
		};
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.transfe_change_linefragmet, container,false);
		// Fills the @ViewInject fields from this view; textView and listView stay null until this
		// runs.
		ViewUtils.inject(this, view);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Requires the fragment to have been given an arguments Bundle holding "content".
		String content=getArguments().getString("content");
		textView.setText(content);
		//获得屏幕高度
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		heightPixels=dm.heightPixels;
		widthPixels=dm.widthPixels;
	}
}
