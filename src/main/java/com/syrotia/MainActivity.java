/*
 * Serves as the home screen. It shows six image buttons that each open another screen, and it
 * starts network-only location updates that store the city code, coordinates and city name in the
 * "bb" preferences. It also runs a three-step XML handshake with the server. A background thread
 * posts a global registration body, and its reply gives the IP and port for platform registration.
 * That reply gives the IP and port, saved to preferences, for login, whose reply gives the
 * SessionId, also saved to preferences. Each step is chained from load's success callback by the
 * type code load was called with, and a progress dialog is swapped between steps.
 */
package com.syrotia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.example.syrotia.R;
import com.brasavo.model_1.GlobalNet;
import com.brasavo.model_1.Net;
import com.brasavo.model_1.Regist;
import com.brasavo.utils.NetConnectUtils;
import com.brasavo.utils.ProgressDialog;
import com.brasavo.utils.Urls;
import com.brasavo.utils.XmlAnalyze;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.entity.StringEntity;

/**
 * Registers itself both as the click listener for every button and as the listener handed to the
 * location proxy.
 */
public class MainActivity extends Activity implements View.OnClickListener,AMapLocationListener{
	/**
	 * Holds the six navigation buttons in layout order; onClick tells them apart by view id, not
	 * by index.
	 */
	private ImageButton[] imageButton = new ImageButton[6];
	private Intent intent; 
	/**
	 * IP and Port hold the address taken from the global registration reply. CityId starts from
	 * the stored "cityId" and is overwritten by each location update.
	 */
	private String TerminalId,CityId,IP,Port;
	/**
	 * The three lists hold the parsed replies of the platform registration, global registration
	 * and login steps. Only element 0 of each is read, and they are appended to, never cleared.
	 */
	private List<Net> list_access = new ArrayList<Net>();
	private List<GlobalNet> list_global = new ArrayList<GlobalNet>();
	private List<Regist> list_regist = new ArrayList<Regist>();
	/**
	 * Static so other classes can read it through getDensity without an instance; it stays 0 until
	 * some MainActivity has run onCreate.
	 */
	private static float density;
	/**
	 * Replaced by each dialogShow call, so dismiss only reaches the most recently shown dialog.
	 */
	private ProgressDialog dia;
	/**
	 * Request bodies for the three handshake steps. Each builder appends to its buffer, and load
	 * receives a String copy of the buffer.
	 */
	private  StringBuffer registBody = new StringBuffer();
	private  StringBuffer platformRegistBody = new StringBuffer();
	private  StringBuffer loginBody = new StringBuffer();
	/**
	 * The "bb" preferences file, also read by NearTrafficActivity for IP, Port, SessionId and
	 * coordinates.
	 */
	private SharedPreferences prefs;
    /**
     * Null between onPause and the next onResume; onResume uses that null to decide whether to
     * restart location updates.
     */
    private LocationManagerProxy mLocationManagerProxy;
    //记录退出的时间
    private long currentTime = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Only starts the no-network screen; onCreate goes on afterwards, so the handshake below
		// still runs.
		judgeConnection();
		prefs = getSharedPreferences("bb", MODE_PRIVATE);
		// Must be set before the handshake thread starts, because every request body embeds the
		// terminal id.
		TerminalId = getIdentification();
		CityId = prefs.getString("cityId", null);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		density = mDisplayMetrics.density;
		
        init();
		//显示进度框并在子线程中进行全局入网
		dialogShow("获取位置信息");
		// Builds the first body and calls load off the main thread; load's callbacks then drive
		// the later steps.
		new Thread(){
			public void run() {
				buildRegistBody();
				load("http://app.transit.example:8686/waitbus/app/overall/regist", new String(registBody), Urls.NetType);
			}
		}.start();
		
		imageButton[0] = (ImageButton) findViewById(R.id.imageButton1Id);
		imageButton[1] = (ImageButton) findViewById(R.id.imageButton2Id);
		imageButton[2] = (ImageButton) findViewById(R.id.imageButton3Id);
		imageButton[3] = (ImageButton) findViewById(R.id.imageButton4Id);
		imageButton[4] = (ImageButton) findViewById(R.id.imageButton5Id);
		imageButton[5] = (ImageButton) findViewById(R.id.imageButton6Id);
		
		for (int i = 0; i < 6; i++) {
			imageButton[i].setOnClickListener(this);
		}
	}
	
	/**
	 * Called from onCreate, and from onResume whenever onPause has nulled the proxy. Results
	 * arrive in onLocationChanged(AMapLocation).
	 */
	private void init() {
	       //创建地图管理实例
		mLocationManagerProxy =LocationManagerProxy.getInstance(this);
        //纯网络定位，每5000毫秒或位置改变15米时回调
        mLocationManagerProxy.requestLocationData("lbs",5000,15, this);
        mLocationManagerProxy.setGpsEnable(false);
	}
	/**
	 * 判断网络是否连接，如果没有连接网络则跳转到联网界面
	 */
	public void judgeConnection(){
		// The device counts as offline only when both the mobile and the Wi-Fi checks return
		// false.
		if(!NetConnectUtils.isNetworkConnect(this)&&!NetConnectUtils.isWifiConnect(this)){
			Intent intent = new Intent(this,NoNetActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * 注册接口的封装
	 */
	private void buildLoginBody() {
		loginBody.append("<Message>");  
		loginBody.append("<Terminal Id=\"");
		loginBody.append(TerminalId);
		loginBody.append("\"");
		loginBody.append(" SystemType=\"1\"/>");
		loginBody.append("Token=\" \"");
		loginBody.append(" <Notify Token=\" \" OpenId=\" \" ChannelId=\" \" />");
		loginBody.append(" </Message>");
		System.out.println("loginBody"+loginBody);
	}

	/**
	 * Builds the second-step body with only the terminal id and SystemType 1. It is called from
	 * the global-registration success branch just before that branch's load.
	 */
	private void buildPlatformRegistBody() {
		
		platformRegistBody.append("<Message>");  
		platformRegistBody.append("<Terminal Id=\"");
		platformRegistBody.append(TerminalId);
		platformRegistBody.append("\"");
		platformRegistBody.append(" SystemType=\"1\"/>");
		platformRegistBody.append("</Message>");
		System.out.println("platformRegistBody"+platformRegistBody);
	}
	
    public static float getDensity(){
    	return density;
    }
	/**
	 * 拼接URL进行网络访问
	 * @param url
	 * @param xmlBody
	 * @param type
	 */
	public void load(String url, String xmlBody,int type){
	   	HttpUtils http = new HttpUtils();
	   	RequestParams params = new RequestParams();
	   	params.addHeader("Content-Type", " application/xml");
	   	try {
			// The StringEntity constructor declares UnsupportedEncodingException. If it is thrown,
			// no request is sent and neither callback runs.
			StringEntity bodyEntity = new StringEntity(xmlBody, "UTF-8");
			params.setBodyEntity(bodyEntity);
		   	http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String str = responseInfo.result;
					
					// The three type checks are separate ifs, not else-ifs; a reply enters only
					// the branch matching the type this load was called with.
					if (type==Urls.NetType) {
						System.out.println("全局入网返回xml"+str);
						list_global.addAll(XmlAnalyze.Analyze(str.getBytes(), type));
						// An empty parse result is routed to this callback's own onFailure with a
						// null error, which dismisses the dialog and shows the failure toast.
						if (list_global.isEmpty()) {
							onFailure(null, str);
							return;
						}
						System.out.println("list_global.toString()"+list_global.toString());
						// Only the first parsed entry's IP and Port are used to build the
						// platform-registration URL.
						IP = list_global.get(0).getIp();
						Port = list_global.get(0).getPort();
						String url = String.format("http://%s:%s/waitbus/app/platform/regist", IP,Port);
						System.out.println("平台入网url"+url);
						buildPlatformRegistBody();
						// The current dialog is dismissed before dialogShow replaces dia;
						// otherwise the old one would stay on screen with no reference left to it.
						dia.dismiss();
						dialogShow("呼唤小虾");
						load(url, new String(platformRegistBody), Urls.PLATFORMEType);
					}
					if (type==Urls.PLATFORMEType) {
						System.out.println("平台入网返回xml"+str);
						list_access.addAll(XmlAnalyze.Analyze(str.getBytes(), type));
						if (list_access.isEmpty()) {
							onFailure(null, str);
							return;
						}
						buildLoginBody();
						String url = String.format("http://%s:%s/waitbus/app/mobile/login", list_access.get(0).getIp(),list_access.get(0).getPort());
						// Saved because later screens build their request URLs from IP and Port;
						// NearTrafficActivity reads them for GetNearLines.
						prefs.edit().putString("IP", list_access.get(0).getIp()).commit();
						prefs.edit().putString("Port", list_access.get(0).getPort()).commit();
						dia.dismiss();
						dialogShow("正在就位");
						load(url, new String(loginBody), Urls.RegistType);
					}
					if (type==Urls.RegistType) {
						System.out.println("注册返回xml"+str);
						list_regist.addAll(XmlAnalyze.Analyze(str.getBytes(), type));
						if (list_regist.isEmpty()) {
							onFailure(null, str);
							return;
						}
						SharedPreferences.Editor edit = prefs.edit();
						// Stored for later requests; NearTrafficActivity sends it as the SessionId
						// query parameter.
						edit.putString("SessionId", list_regist.get(0).getSessionId());
						edit.commit();
						dia.dismiss();
					}
				}
					

				@Override
				public void onFailure(HttpException error, String msg) {
					// The error argument is not used here, which matters because the success
					// branches pass null for it.
					Log.i("info", "在MainActivity方法中上传服务器方法失败");
					dia.dismiss();
					Toast.makeText(getApplicationContext(), "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    }
    /**
     * 接口封装
     * 全局入网
     */
    public void buildRegistBody() {
		registBody.append("<Message>");  
		registBody.append("<Terminal Id=\"");
		registBody.append(TerminalId);
		registBody.append("\"");
		registBody.append(" SystemType=\"1\"/>");
		registBody.append(" <City Id=\"");
		registBody.append("010");
		registBody.append("\"/>");
		registBody.append("</Message>");
		System.out.println(registBody);
	}
	@Override
	public void onClick(View v) {
		// Each case opens one screen with the same in/out animation; a view id outside the six
		// starts nothing.
		switch (v.getId()) {
		//附近公交
		case R.id.imageButton1Id:
			intent = new Intent(MainActivity.this,NearTrafficActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in, R.anim.out);
			break;
		//线路查询
		case R.id.imageButton2Id:
			intent = new Intent(MainActivity.this,LineSearch.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in, R.anim.out);
			break;
		//站点查询
		case R.id.imageButton3Id:
			intent = new Intent(MainActivity.this,StationSearch.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in, R.anim.out);
			break;
		//专线中转换乘
		case R.id.imageButton4Id:
			intent = new Intent(MainActivity.this,TransferChangerActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in, R.anim.out);
			break;
		//线路列表
		case R.id.imageButton5Id:
			intent = new Intent(MainActivity.this,LineList.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in, R.anim.out);
			break;
		//我
		case R.id.imageButton6Id:
			intent = new Intent(MainActivity.this,MineActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in, R.anim.out);
			break;
		}		
	}
	
	
	/**
	 * 获取本地的唯一标识
	 * @return
	 */
	public String getIdentification(){
		final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String uniqueId = deviceUuid.toString();
		return uniqueId ;
	}

	/**
	 * 退出程序判断
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        boolean flag = true;
		if(keyCode==KeyEvent.KEYCODE_BACK){ 
			if(System.currentTimeMillis()-currentTime >=2000){
				Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_LONG).show();
				currentTime = System.currentTimeMillis() ;
			}else{
				System.exit(0);
			}
		}
		else{
			flag = super.onKeyDown(keyCode, event);  
		}
		return flag; 
	}

	/**
	 * Keeps the new dialog in dia so the next callback can dismiss it; callers dismiss the
	 * previous dialog first.
	 */
	private void dialogShow(String str) {
    	dia = ProgressDialog.show(this, str);
    	dia.show();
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

/**
 * 获取地理位置
 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
            //amapLocation.getLongitude()  和amapLocation.getLatitude() 就是当前位置的经纬度
            Double geoLng = amapLocation.getLongitude();
            Double geoLat = amapLocation.getLatitude();
            CityId = amapLocation.getCityCode();
            String  CityName =amapLocation.getCity();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("cityId", CityId);
            editor.putString("geoLat", String.valueOf(geoLat));
            editor.putString("geoLng", String.valueOf(geoLng));
            editor.putString("cityName", CityName);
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
