/*
 * Lets the user pick a start and an end place for a transit query and shows the result in a
 * fragment. Focusing either name field records in type which end is being edited, sends the
 * current text through handler and swaps the picker fragment into the second panel. The picker's
 * result arrives in response with a name and coordinates, which fill that end and run searchRoute.
 * searchRoute checks the two names, uses the latest location fix for "我的位置", saves all four
 * coordinates to shared preferences and passes them to TransferChangeFragment, while a progress
 * dialog waits for response(boolean). A second path, startSearchResult, geocodes the typed names
 * in turn, start first, and uses flag to route each asynchronous result.
 */
package com.syrotia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.syrotia.R;
import com.brasavo.callBack.SearchCallBack;
import com.brasavo.callBack.TransferSearchCallBack;
import com.brasavo.fragment.TransferChangeFragment;
import com.brasavo.fragment.TransferSearchMapFragment;
import com.brasavo.utils.ProgressDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * The String overload of response receives a picked place and the boolean overload closes the
 * loading dialog; location and geocoding results arrive through the other two interfaces.
 */
public class TransferChangerActivity extends FragmentActivity implements TransferSearchCallBack,
		SearchCallBack, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
	// 头部点击返回按钮
	@ViewInject(R.id.changeTurnBackId)
	private ImageButton imageButton;
	/**
	 * response tests only for 1, so any other value makes the picker result fill the end field.
	 */
	private int type = 1;

	@ViewInject(R.id.changeStation)
	private ImageButton changeStation;
	// 收起窗口
	@ViewInject(R.id.SecondViewId)
	private RelativeLayout secondView;
	private FragmentManager manager;
	@ViewInject(R.id.startNameId)
	private EditText startNameText;
	@ViewInject(R.id.endNameId)
	private EditText endNameText;
	private String startName, endName;
	@ViewInject(R.id.transferFrameId)
	private FrameLayout frameLayout;
	@ViewInject(R.id.changeTitleId)
	private TextView changeTextView;
	@ViewInject(R.id.firstView)
	private RelativeLayout firstView;
	private String strStart, strEnd;// 起点和终点的名字
	// 存储获取的起点和终点的经度和纬度
	private Double startGeoLat = 0.0;
	/**
	 * These stay 0.0 until a picker result, geocode result or swap sets them, so an end that was
	 * never set reaches the fragment as 0.0, 0.0.
	 */
	private Double startGeoLng = 0.0;
	private Double endGeoLat = 0.0;
	private Double endGeoLng = 0.0;
	/**
	 * Handler's default handleMessage does nothing, so messages from sendText only take effect
	 * once setHandler installs another handler.
	 */
	private Handler handler = new Handler();
	/**
	 * Created once in onCreate and reused for every visit to the picker panel.
	 */
	private TransferSearchMapFragment mapFragment;
	@ViewInject(R.id.transferFrameSecondId)
	private FrameLayout frameSecond;
	private SharedPreferences prefs;
	/**
	 * Set only by a successful onLocationChanged(AMapLocation) and kept through onPause, so it
	 * holds the last fix or 0.0.
	 */
	private Double nowGeoLat = 0.0;
	private Double nowGeoLng = 0.0;
	/**
	 * Assigned only in searchRoute and dismissed in response(boolean).
	 */
	private ProgressDialog dia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_change);
		mapFragment = new TransferSearchMapFragment();
		// Must run before the listeners below are attached, because the @ViewInject fields are
		// only filled by this call.
		ViewUtils.inject(this);// 注入view
		prefs = getSharedPreferences("bb", Activity.MODE_PRIVATE);
		init();
		
		// Returning false leaves the editor action unconsumed, so the keyboard's default handling
		// still runs.
		startNameText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return false;
			}
		});
		endNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// An empty name or "我的位置" sends an empty string, so the map page opens with no
				// query text. The type records which field response should fill, with 1 for start
				// and 2 for end.
				if (hasFocus ) {
					if(!endNameText.getText().toString().equals("")){
						if(!(endNameText.getText().toString().equals("我的位置"))){
							sendText(endNameText.getText().toString().trim());
						}else{
							sendText("");
						}
					}else{
						sendText("");
					}
					type = 2;
					turnToSecond("选择地点",mapFragment);
				} 
			}
		});
		startNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus ) {
					if(!startNameText.getText().toString().equals("")){
						if(!(startNameText.getText().toString().equals("我的位置"))){
							sendText(startNameText.getText().toString().trim());
						}else{
							sendText("");
						}
					}else{
						sendText("");
					}
					// Set before the picker opens so that the later response fills the start
					// field.
					type = 1;
					turnToSecond("选择地点",mapFragment);
				} 
			}
		});
		
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	private LocationManagerProxy mLocationManagerProxy;// 高德地图定位对象
	private GeocodeSearch geocoderSearch;

	/**
	 * 
	 * 方法描述： 初始化操作
	 */
	private void init() {
		// 初始化高德地图定位对象
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// The 5000 and 15 are the minimum time and distance between updates on the "lbs" provider;
		// GPS is turned off on the next line, and fixes arrive in onLocationChanged(AMapLocation).
		mLocationManagerProxy.requestLocationData(
				"lbs", 5000, 15, this);
		mLocationManagerProxy.setGpsEnable(false);
		// 地理编码的初始化
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

	}

	/**
	 * Branches are tried in order: only end filled, only start filled, equal names, both filled.
	 * Two empty fields match the equal-names branch, since "" equals "". Example: start "我的位置",
	 * end picked on the map: start takes the latest fix and end keeps the values set by response.
	 */
	public void searchRoute() {
		startName = startNameText.getText().toString().trim();
		endName = endNameText.getText().toString().trim();
		if (startName.equals("") && !endName.equals("")) {// 假如终点有字，起点没有字，就提示起点需要填写
			Toast.makeText(this, "请选择起点", Toast.LENGTH_SHORT).show();
		} else if (endName.equals("") && !startName.equals("")) {
			Toast.makeText(this, "请选择终点", Toast.LENGTH_SHORT).show();
		} else if (startName.equals(endName)) {
			Toast.makeText(this, "起点与终点距离很近，您可以步行前往", Toast.LENGTH_SHORT).show();
		} else if (!startName.equals("") && !endName.equals("")) {
			strStart = startNameText.getText().toString().trim();
			// "我的位置" stands for the latest location fix rather than a geocoded place. It takes the
			// value last set in onLocationChanged, which stays 0 until a fix has arrived.
			if (strStart.equals("我的位置")) {
				startGeoLat = nowGeoLat;
				startGeoLng = nowGeoLng;
			}
			strEnd = endNameText.getText().toString().trim();
			if (strEnd.equals("我的位置")) {
				endGeoLat = nowGeoLat;
				endGeoLng = nowGeoLng;
			}
			// Each key is committed on its own, as the string form of the Double, so 0.0 is stored
			// as "0.0".
			prefs.edit().putString("startGeoLng", String.valueOf(startGeoLng)).commit();
			prefs.edit().putString("startGeoLat", String.valueOf(startGeoLat)).commit();
			prefs.edit().putString("endGeoLng", String.valueOf(endGeoLng)).commit();
			prefs.edit().putString("endGeoLat", String.valueOf(endGeoLat)).commit();
			// The dialog opens after the result fragment's transaction is committed and stays up
			// until response(true).
			bundleFragment(startGeoLat, startGeoLng, endGeoLat, endGeoLng);
			dia=ProgressDialog.show(this, "正在加载请稍后");
			dia.show();
		}
	}

	@OnClick(R.id.changeTurnBackId)
	public void turnBack(View view) {
		// From the picker panel this returns to the first panel without a result, leaving type and
		// all coordinates unchanged.
		if (firstView.getVisibility() == View.VISIBLE) {
			this.finish();
			this.overridePendingTransition(R.anim.in,R.anim.out);
		} else {
			firstView.setVisibility(View.VISIBLE);
			secondView.setVisibility(View.GONE);
		}
	}

	/**
	 * The same mapFragment instance is reused for both the start and end fields. Its result comes
	 * back through response.
	 */
	private void turnToSecond(String title,TransferSearchMapFragment mapFragment) {
		firstView.setVisibility(View.GONE);
		secondView.setVisibility(View.VISIBLE);
		changeTextView.setText(title);
		// replace swaps out whatever the second frame holds; commit schedules the change rather
		// than applying it at once.
		manager = getSupportFragmentManager();
		FragmentTransaction tr = manager.beginTransaction();
		tr.replace(R.id.transferFrameSecondId, mapFragment);
		tr.commit();
	}

	@Override
	public void response(String textName, Double geoLng, Double geoLat) {
		// An empty name is ignored and the picker panel stays open.
		if(!(textName.equals(""))){
			firstView.setVisibility(View.VISIBLE);
			secondView.setVisibility(View.GONE);
			changeTextView.setText("换乘查询");
			changeTextView.setFocusable(true); 
			changeTextView.setFocusableInTouchMode(true); 
			System.out.println("MAP传回牧丹园的坐标:"+geoLat+":"+geoLng);
			// Because searchRoute runs after either pick, choosing only a start while the end is
			// empty shows the "请选择终点" toast instead of searching.
			if (type == 1) {
				startNameText.setText(textName);
				startGeoLat = geoLat;
				startGeoLng = geoLng;
				searchRoute();
			} else {
				endNameText.setText(textName);
				endGeoLat = geoLat;
				endGeoLng = geoLng;
				searchRoute();
			}
		}
	}
	
	/**
	 * Message.obtain takes a message from the shared pool; obj carries the text and what keeps its
	 * default of 0.
	 */
	public void sendText(String text){
		Message mess=Message.obtain();
		mess.obj=text;
		handler.sendMessage(mess);
	}

	/**
	 * With both names present, names and coordinates are swapped and the search runs again.
	 * Otherwise the one filled name moves to the empty side and the coordinates stay put. Example:
	 * start "A", end empty gives end "A", start cleared with the hint "选择起点".
	 */
	@OnClick(R.id.changeStation)
	public void changeStationClick(View view) {
		if (!(startNameText.getText().toString().trim().equals(""))
				&& !(endNameText.getText().toString().trim().equals(""))) {
			String sName = startNameText.getText().toString();
			String eName = endNameText.getText().toString();
			// The start values are copied here so that they survive being overwritten by the end
			// values on the next lines.
			double lat = startGeoLat;
			double lng = startGeoLng;
			startGeoLat = endGeoLat;
			startGeoLng = endGeoLng;
			endGeoLat = lat;
			endGeoLng = lng;
			endNameText.setText(sName);
			startNameText.setText(eName);
			searchRoute();
		} else {
			if (endNameText.getText().toString().trim().equals("")) {
				endNameText
						.setText(startNameText.getText().toString().trim());
				startNameText.setText("");
				startNameText.setHint("选择起点");
			} else {
				startNameText.setText(endNameText.getText().toString().trim());
				endNameText.setText("");
				endNameText.setHint("选择终点");
			}
		}
	}

	// 为 true 时地理编码结果用于起点，否则用于终点
	private boolean flag = true;

	/**
	 * Step one of the geocoding chain. A "我的位置" start takes the fix and goes straight on to
	 * endSearchResult. Any other name is geocoded, and onGeocodeSearched calls endSearchResult
	 * while flag is true.
	 */
	public void startSearchResult() {
		strStart = startNameText.getText().toString().trim();
		if (strStart.equals("我的位置")) {
			startGeoLat = nowGeoLat;
			startGeoLng = nowGeoLng;
			prefs.edit().putString("startGeoLng", String.valueOf(startGeoLng)).commit();
			prefs.edit().putString("startGeoLat", String.valueOf(startGeoLat)).commit();
			endSearchResult();
		} else {
			getLatLon(strStart);
		}

	}

	public void endSearchResult() {
		strEnd = endNameText.getText().toString().trim();
		if (strEnd.equals("我的位置")) {
			endGeoLat = nowGeoLat;
			endGeoLng = nowGeoLng;
			prefs.edit().putString("endGeoLng", String.valueOf(endGeoLng)).commit();
			prefs.edit().putString("endGeoLat", String.valueOf(endGeoLat)).commit();
			bundleFragment(startGeoLat, startGeoLng, endGeoLat, endGeoLng);
		} else {
			// false sends the next geocode result to the end; onGeocodeSearched sets it back to
			// true once it has used that result.
			flag = false;
			getLatLon(strEnd);
		}

	}

	/**
	 * Each call replaces the first frame with a new TransferChangeFragment. The parameters hide
	 * the fields of the same names and are unboxed by putDouble.
	 */
	private void bundleFragment(Double startGeoLat, Double startGeoLng,
			Double endGeoLat, Double endGeoLng) {
		manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		TransferChangeFragment fragment = new TransferChangeFragment();
		Bundle bundle = new Bundle();
		bundle.putDouble("startGeoLat", startGeoLat);
		bundle.putDouble("startGeoLng", startGeoLng);
		bundle.putDouble("endGeoLat", endGeoLat);
		bundle.putDouble("endGeoLng", endGeoLng);
		fragment.setArguments(bundle);
		transaction.replace(R.id.transferFrameId, fragment);
		transaction.commit();
	}

	/**
	 * The android.location callbacks are left empty; only the AMapLocation overload updates the
	 * fix.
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
		// A nonzero error code or a null location leaves the previous fix in place.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			// 定位成功回调信息，设置相关消息
			
			nowGeoLat = amapLocation.getLatitude();// 获取纬度
			nowGeoLng = amapLocation.getLongitude();// 获取经度
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Location updates stop here and the proxy is released until onResume. nowGeoLat and
		// nowGeoLng keep their last values.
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
	
	
	// 将起点和终点的名字转换为经纬度的坐标
	public void getLatLon(String name) {
		// The search runs asynchronously and its answer comes to onGeocodeSearched.
		GeocodeQuery query = new GeocodeQuery(name, "010");
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only the first address in the list is used. An empty list or an error code ends the
		// chain with a toast and leaves flag as it was.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				// true: the result is the start, and endSearchResult then fills or geocodes the
				// end. false: the result is the end and the result fragment is shown.
				if (flag) {
					startGeoLat = address.getLatLonPoint().getLatitude();
					startGeoLng = address.getLatLonPoint().getLongitude();
					System.out.println("地理编码返回的牧丹园的位置" + startGeoLat + ":"
							+ startGeoLng);
					prefs.edit().putString("startGeoLng", String.valueOf(startGeoLng)).commit();
					prefs.edit().putString("startGeoLat", String.valueOf(startGeoLat)).commit();
					endSearchResult();
				} else {
					endGeoLat = address.getLatLonPoint().getLatitude();
					endGeoLng = address.getLatLonPoint().getLongitude();
					prefs.edit().putString("endGeoLng", String.valueOf(endGeoLng)).commit();
					prefs.edit().putString("endGeoLat", String.valueOf(endGeoLat)).commit();
					bundleFragment(startGeoLat, startGeoLng, endGeoLat,
							endGeoLng);
					flag = true;
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.no_result,
						Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(getApplicationContext(), R.string.error_network,
					Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(getApplicationContext(), R.string.error_key,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.error_other) + rCode, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {

	}

	@Override
	public void response(boolean success) {
		// Only a successful result dismisses the loading dialog opened in searchRoute.
		if(success){
			dia.dismiss();
		}
	}
}
