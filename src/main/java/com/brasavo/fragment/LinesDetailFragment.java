/*
 * Shows the stations of one bus line and hands its map track to the host activity. onAttach
 * registers a Handler with the LinesDetails activity so it can reverse the station order.
 * onActivityCreated builds a Line Id body from the "lineId" argument and, on a background thread,
 * sends detail and track requests to the server read from the "bb" preferences, both through
 * loadData. Detail replies fill list, and loadAdapter copies the first line's stations into
 * list_stations, which LineDetailsAdapter displays; track replies fill list_track, and
 * sendDrawLine splits its segment strings into Stations points passed to
 * LinesDetailCallBack.response. Tapping a station highlights its name and sends its coordinates
 * and position to the host.
 */
package com.brasavo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.syrotia.R;
import com.brasavo.adapter.LineDetailsAdapter;
import com.brasavo.callBack.LineDetailAdapterCallBack;
import com.brasavo.callBack.LinesDetailCallBack;
import com.brasavo.model_1.BusStop;
import com.brasavo.model_1.LineContent;
import com.brasavo.model_1.LineTrack;
import com.brasavo.model_1.Stations;
import com.brasavo.model_1.Stations_track;
import com.brasavo.utils.ToastUtils;
import com.brasavo.utils.Urls;
import com.brasavo.utils.XmlAnalyze;
import com.syrotia.LinesDetails;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * LinesDetailsFragment
 * 线路详情展示
 */
public class LinesDetailFragment extends Fragment{
	
	/**
	 * Request body shared by the detail and track requests; buildLineBody rewrites it.
	 */
	private StringBuffer buffer=new StringBuffer();
	private String lineId=null;
	/**
	 * Parsed detail replies; only the first element's stations are used.
	 */
	private List<LineContent> list=new ArrayList<LineContent>();
	/**
	 * The adapter's list; the direction handler reverses it in place, and loadAdapter refills it
	 * only when it is empty, so a reversed order survives a reload.
	 */
	private List<Stations> list_stations=new ArrayList<Stations>();
	/**
	 * Flattened track points built by sendDrawLine, cleared before each rebuild.
	 */
	private List<Stations> list_stations_track=new ArrayList<Stations>();
	private List<BusStop> list_busStop=new ArrayList<BusStop>();
	/**
	 * Name views currently drawn red; the next tap turns them white and clears the list, and the
	 * adapter can add views through its callback.
	 */
	private List<TextView>list_highlighted=new ArrayList<TextView>();
	private LineDetailsAdapter adapter;
	private ListView listView;
	private SharedPreferences prefs;
	private int stationNumber;	//获取站点的数量
	private TextView stationNameView,stationIdView;
	private int type,heightPixels;
	private Double X,Y;
	private LinesDetailCallBack mCallback;
	private int NowPosition=0;
	private List<LineTrack>list_track=new ArrayList<LineTrack>();
	/**
	 * Track segments from the first parsed track; each value is a ";"-separated list of "x,y"
	 * points.
	 */
	private List<Stations_track> list_stationTrack=new ArrayList<Stations_track>();
	private LinearLayout stationsId;
	private LinesDetails linesDetails;
	private boolean upDirection=true;
	/**
	 * The activity sends a Boolean message through this handler; true reverses station order in
	 * place and toggles upDirection, so upDirection tracks the current direction.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a Boolean; another type throws ClassCastException and null throws
			// NullPointerException on unboxing.
			boolean flag=(Boolean)msg.obj;
			if(flag){
				Collections.reverse(list_stations);
				adapter.notifyDataSetChanged();
				if(upDirection){
					upDirection=false;
				}else {
					upDirection=true;
				}
			}		
		}
	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The activity must both implement LinesDetailCallBack and be a LinesDetails; a failed
			// cast is rethrown as ClassCastException naming the activity.
			mCallback=(LinesDetailCallBack)activity;
			linesDetails=(LinesDetails)activity;
			// Registering the handler lets the activity send direction-change messages to this
			// fragment.
			linesDetails.setListDirectionHandler(handler);
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+" must implement LinesDetailCallBack");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.lines_details_fragment, container, false);
		listView=(ListView)view.findViewById(R.id.lineDetailStationsId);
		listView.setSelected(true);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DisplayMetrics dm=new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		heightPixels=dm.heightPixels;
		Bundle bundle=getArguments();
		// lineId is read from the arguments only while unset, so a later onActivityCreated on the
		// same instance keeps it; the arguments must be set or this throws NullPointerException.
		if(lineId==null){
			lineId=bundle.getString("lineId");
		}
		// buildLineBody builds the body anew, so a second onActivityCreated sends the same request.
		buildLineBody();
		String nowName=bundle.getString("nowName");
		// nowName and the screen height are passed to the adapter together with the station list.
		adapter=new LineDetailsAdapter(list_stations, getActivity().getApplicationContext(),heightPixels,nowName,
				new LineDetailAdapterCallBack() {
					@Override
					public void response(List<TextView> list_View) {
						list_highlighted.addAll(list_View);
					}

					@Override
					public void response(int position) {
						// The adapter asks for a row position, and the list is moved to it.
						setListViewPos(position);
					}
				});
		listView.setAdapter(adapter);
		prefs=getActivity().getSharedPreferences("bb", Context.MODE_PRIVATE);
		// Requests start from a background thread; loadAdapter on the else path touches the adapter
		// and ListView, so it is posted to the main thread.
		new Thread(){
			public void run() {
				String url=String.format("http://%s:%s/waitbus/app/mobile/GetLineDetailById?SessionId=%s", prefs.getString("IP",null),prefs.getString("Port", null),prefs.getString("SessionId", null));
				// Detail is requested only when none has been parsed yet; otherwise the parsed
				// stations are shown again without a request.
				if(list.size()==0){
					loadData(url, new String(buffer),Urls.GetLineDetailType);
				}else {
					handler.post(new Runnable() {
						public void run() {
							loadAdapter();
						}
					});
				}
				String url2=String.format("http://%s:%s/waitbus/app/mobile/GetLineTrackById?SessionId=%s", prefs.getString("IP",null),prefs.getString("Port", null),prefs.getString("SessionId", null));
				// Clearing first makes list_track.get(0) in the reply handler come from this
				// request.
				if(list_track.size()>0){
					list_track.removeAll(list_track);
				}
				// Both requests use the same body; if the track reply arrives before the detail
				// reply, list_stations is still empty and sendDrawLine gives every point an empty
				// name.
				loadData(url2, new String(buffer),Urls.GetLineTrackType);
			};
		}.start();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	//向服务器请求信息
	public void loadData(String url,String xml,final int type) {
		 HttpUtils http=new HttpUtils();
		 RequestParams params=new RequestParams();
		 params.addHeader("Content-Type", "text/xml");
		 try {
			StringEntity bodyEntity=new StringEntity(xml,"UTF-8");
			params.setBodyEntity(bodyEntity);
			http.send(HttpRequest.HttpMethod.POST, url,params,new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// 页面已离开时不再处理
					if(getActivity()==null){
						return;
					}
					String result=responseInfo.result;
					System.out.println("线路详情返回的xml"+result);
					if(type==Urls.GetLineDetailType){
						// Replies are appended, and loadAdapter reads only the first element.
						list.addAll(XmlAnalyze.Analyze(result.getBytes(), type));
						if(list.size()>0){
							loadAdapter();
						}else {
							mCallback.responseB(true);
							ToastUtils.showToast(getActivity().getApplicationContext(), "加载失败，请稍后再试");
						}
					}else if(type==Urls.GetRealBusesType){
						System.out.println("实时线路"+result);
						// Each bus reply replaces the previous bus list.
						list_busStop.removeAll(list_busStop);
						list_busStop.addAll(XmlAnalyze.Analyze(result.getBytes(), type));
					}else if(type==Urls.GetLineTrackType){
						System.out.println("线路轨迹返回xml"+result);
						list_track.addAll(XmlAnalyze.Analyze(result.getBytes(), type));
						// The flattened points are cleared so sendDrawLine rebuilds them from this
						// reply only.
						if(list_stations_track.size()>0){
							list_stations_track.removeAll(list_stations_track);
						}
						if(list_track.size()>0){
							// Old segments are dropped first, so a reload draws each segment once.
							list_stationTrack.removeAll(list_stationTrack);
							// Only the first parsed track's segments are used.
							list_stationTrack.addAll(list_track.get(0).getStations());
							sendDrawLine();
						}else {
							mCallback.responseB(true);
							ToastUtils.showToast(getActivity().getApplicationContext(), "加载失败，请稍后再试");
						}
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i("info", "在LinesDetailFragment中的Upload方法中上传服务器方法失败");
					if(getActivity()==null){
						return;
					}
					// A failed request reports to the host and shows a failure toast, unless the
					// fragment has already left its activity.
					mCallback.responseB(true);
					ToastUtils.showToast(getActivity().getApplicationContext(), "加载失败，请稍后再试");
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private void loadAdapter(){
		// stationNumber holds the station count of the first parsed line.
		stationNumber=list.get(0).getStations().size();
		if(list_stations.size()==0){
			list_stations.addAll(list.get(0).getStations());
		}
		adapter.notifyDataSetChanged();
		//设置点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				stationIdView=(TextView)view.findViewById(R.id.chuanzhi);
				if(list_highlighted.size()>0){	//去除上次点击站过的的样式
					for (TextView textView : list_highlighted) {
						textView.setTextColor(Color.WHITE);
					}
					list_highlighted.removeAll(list_highlighted);
				}
				stationNameView=(TextView)view.findViewById(R.id.stationNameTextViewId);
				stationNameView.setTextColor(Color.RED);
				list_highlighted.add(stationNameView);
				//将站点经纬度传递过去
				TextView xView=(TextView)view.findViewById(R.id.chuanzhi_X);
				// The row's X and Y text views carry the station coordinates; text that is not a
				// number makes Double.valueOf throw NumberFormatException.
				X=Double.valueOf(xView.getText().toString().trim());
				TextView yView=(TextView)view.findViewById(R.id.chuanzhi_Y);
				Y=Double.valueOf(yView.getText().toString().trim());
				// The host receives the coordinates and the tapped row position.
				mCallback.responseLatLng(X,Y,position);
				String url=String.format("http://%s:%s/waitbus/app/mobile/GetRealBuses?SessionId=%s", prefs.getString("IP",null),prefs.getString("Port", null),prefs.getString("SessionId", null));
			}
		});
	}

	
	//将轨迹点传递给回调
	private void sendDrawLine(){
		System.out.println("list_stations.size()"+list_stations.size());
		System.out.println("list_stationTrack"+list_stationTrack.size());
		// count walks list_stations, moving one station forward per segment.
		int count=0;
		for (int i = 0; i < list_stationTrack.size(); i++) {
			// Example: a segment "1.5,2.5;1.6,2.6" gives two points, and only the first gets the
			// next station name; with three segments and two stations, the third segment's first
			// point gets "".
			String points[]=list_stationTrack.get(i).getValue().split(";");	
			for (int j = 0; j < points.length; j++) {
				//封装好经纬度数据，每段轨迹的第一个点带上站点名
				Stations station=new Stations();
				// A point without a comma makes point[1] throw ArrayIndexOutOfBoundsException.
				String[]point=points[j].split(",");
				station.setX(point[0].trim());
				station.setY(point[1].trim());
				if(j==0){
					if(count<list_stations.size()){
						station.setStationName(list_stations.get(count).getStationName());
						count++;
						System.out.println("count"+count);
					}else {
						station.setStationName("");
					}
				}else {
					station.setStationName("");
				}
				list_stations_track.add(station);
			}
		}
		// The whole flattened point list goes to the host in one call.
		mCallback.response(list_stations_track);
	}
	
	private void buildLineBody(){
		// The buffer is emptied first, so the body holds a single Message element.
		buffer.setLength(0);
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		buffer.append("<Message>");
		buffer.append("<Line Id=\"");
		// Example with lineId 7, the body is <?xml version="1.0" encoding="UTF-8"?><Message><Line
		// Id="7"/></Message>; a null lineId is written as the text null.
		buffer.append(lineId);
		buffer.append("\"/>");
		buffer.append("</Message>");
		System.out.println(buffer);
	}
	
	/**
	 * Moves the list to row pos when the adapter asks for it.
	 */
	private void setListViewPos(int pos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            listView.setSelection(pos);
        } else {
            listView.setSelection(pos);
        }
    }
}
