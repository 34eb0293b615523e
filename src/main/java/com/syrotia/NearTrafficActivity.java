/*
 * Lists bus lines near the last stored position and refreshes them on a pull-down. A background
 * thread builds an XML GPS body from geoLng and geoLat in the "bb" preferences. It posts that body
 * to GetNearLines using the IP, Port and SessionId that MainActivity saved, and the reply replaces
 * the list contents before the adapter is notified. Network location updates keep overwriting
 * geoLat and geoLng, so each refresh rebuilds the body from the newest position. Updates stop in
 * onPause and restart in onResume.
 */
package com.syrotia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.example.syrotia.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brasavo.adapter.NearTrafficAdapter;
import com.brasavo.model_1.NearTraffic;
import com.brasavo.utils.ProgressDialog;
import com.brasavo.utils.ToastUtils;
import com.brasavo.utils.Urls;
import com.brasavo.utils.XmlAnalyze;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 附近公交线路
 */
public class NearTrafficActivity extends Activity implements AMapLocationListener {
	private ImageButton turnBackbutton;
	private ListView listView;
	/**
	 * Set to pull from the start only, so of the two refresh callbacks only onPullDownToRefresh
	 * acts.
	 */
	private PullToRefreshListView pullListView;
	private NearTrafficAdapter adapter;
	private SharedPreferences prefs;
	private ProgressDialog dia;
	/**
	 * Labels of the start-side loading view only (first argument true, second false).
	 */
	private ILoadingLayout loadingLayout;
	private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
	/**
	 * Created with the activity on the main thread, so refreshRunnable posted to it runs there.
	 */
	private Handler handler = new Handler();
	/**
	 * Request body; buildPositionBody only appends, which is why refreshRunnable clears it first.
	 */
	private  StringBuffer contentInt = new StringBuffer();
	/**
	 * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
	 */
	private   List<NearTraffic> lists = new ArrayList<NearTraffic>();
	private LocationManagerProxy mLocationManagerProxy;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_traffic);
		// Shown before the loading thread starts so the first callback has a dialog to dismiss.
		dia = ProgressDialog.show(this, "正在加载请稍后");
		dia.show();
		turnBackbutton = (ImageButton) findViewById(R.id.turnBackId);
		prefs = getSharedPreferences("bb", MODE_PRIVATE);
		System.out.println("contentInt"+contentInt);
		pullListView = (PullToRefreshListView) findViewById(R.id.pulltoListViewId);
		listView = pullListView.getRefreshableView();
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullListView.setScrollingWhileRefreshingEnabled(false);
		
		adapter = new NearTrafficAdapter(getApplicationContext(), lists);
		listView.setAdapter(adapter);
		
		new Thread(){
			public void run() {
				//获取附近公交的访问接口
				buildPositionBody();
				//调用方法访问网络
				loadData();
			}
		}.start();
		
		turnBackbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    finish();
			    overridePendingTransition(R.anim.in, R.anim.out);
			}
		});
		
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				handler.post(refreshRunnable);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
		loadingLayout = pullListView.getLoadingLayoutProxy(true, false);
		loadingLayout.setPullLabel("下拉刷新");
		loadingLayout.setRefreshingLabel("正在玩儿命加载.....");
		loadingLayout.setReleaseLabel("释放立即刷新");
		init();
	}
	//用定位接口
	private void init() {
		   //创建地图管理实例
		    mLocationManagerProxy =LocationManagerProxy.getInstance(this);
	       //纯网络定位，每5000毫秒或位置改变15米时回调
	       mLocationManagerProxy.requestLocationData("lbs",5000,15, this);
	       mLocationManagerProxy.setGpsEnable(false);
	}
	
	/**
	 * 加载附近公交线路数据
	 */
	public void loadData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type","text/xml");
		try {
			StringEntity bodyEntity = new StringEntity(new String(contentInt),"UTF-8");
			params.setBodyEntity(bodyEntity);
			
			String url = String.format("http://%s:%s/waitbus/app/mobile/GetNearLines?SessionId=%s", prefs.getString("IP", null),prefs.getString("Port", null),prefs.getString("SessionId", null));
		    System.out.println("附近公交url"+url);
		   http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						String str = responseInfo.result;
						System.out.println("附近公交返回的xml"+str);
						// removeAll with the list itself as argument empties it before the fresh
						// parse is added.
						if(lists.size()>0){
							lists.removeAll(lists);
						}
						lists.addAll(XmlAnalyze.Analyze(str.getBytes(), Urls.GetNearLinesType));
						System.out.println("Upload----->"+lists.toString());
						// Dismissed on each callback path, including refresh runs where the first
						// dialog is already gone.
						dia.dismiss();
						adapter.notifyDataSetChanged();
						//当没获取到数据显示未查询到周边的线路信息
					if(lists.size()>0){
						Toast.makeText(getApplicationContext(), "刷新完成....", Toast.LENGTH_SHORT).show();
						pullListView.onRefreshComplete();
					}else{
						ToastUtils.showToast(getApplicationContext(), "未查询到周边线路信息");
						pullListView.onRefreshComplete();
					}
					} catch (Exception e) {
						e.printStackTrace();
						dia.dismiss();
						pullListView.onRefreshComplete();
						ToastUtils.showToast(getApplicationContext(), "加载失败,请稍后再试");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i("info", error.toString());
					dia.dismiss();
					pullListView.onRefreshComplete();
					ToastUtils.showToast(getApplicationContext(), "加载失败,请稍后再试");
				}
			});
		   
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下拉刷新处理
	 */
	private Runnable refreshRunnable = new Runnable() {
		
		@Override
		public void run() {
			contentInt.delete(0, contentInt.length());
			buildPositionBody();
			System.out.println("contentInt2"+String.valueOf(contentInt));
			loadData();
			loadingLayout.setLastUpdatedLabel("最新更新的时间"+sdf.format(new Date()));
		}
	};


	/**
	 * 记录用户经纬度（接口封装）
	 */
	public void buildPositionBody() {
		contentInt.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		contentInt.append("<Message>");  
		contentInt.append("<GPS X=\"");
		contentInt.append(prefs.getString("geoLng", null));
		contentInt.append("\" Y=\"");
		contentInt.append(prefs.getString("geoLat", null));
		contentInt.append("\"/>");
		contentInt.append(" </Message>");
		System.out.println(contentInt);
		
	}
	
	/**
	 * These four platform-listener callbacks are empty; positions arrive only through the
	 * AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
            //amapLocation.getLongitude()  和amapLocation.getLatitude() 就是当前位置的经纬度
            Double geoLng = amapLocation.getLongitude();
            Double geoLat = amapLocation.getLatitude();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("geoLat", String.valueOf(geoLat));
            editor.putString("geoLng", String.valueOf(geoLng));
            editor .commit();
        }
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
        }
        mLocationManagerProxy = null;
    }

	@Override
	protected void onResume() {
		super.onResume();
		// 恢复时重新请求定位
		if (mLocationManagerProxy == null) {
			init();
		}
	}
}
