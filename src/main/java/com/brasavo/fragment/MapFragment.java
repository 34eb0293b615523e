/*
 * Shows a bus line on an AMap map inside the LinesDetails activity: coordinate strings from the
 * fragment arguments become a route polyline and a set of numbered station markers.
 * onActivityCreated parses the strings into LatLng points and reverses the station order when the
 * stored "click" flag is false. init then wires the map listeners once, and setUpMap draws the
 * route before addMarkersToMap adds the markers. Two handlers given to the activity in onAttach
 * drive later changes: stationHandler opens a station's info window and centres on it by index,
 * and directionHandler redraws the map with the station order reversed.
 */
package com.brasavo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.example.syrotia.R;
import com.brasavo.utils.AMapUtil;
import com.syrotia.LinesDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LineDetail_MapFragment 线路详情下的地图Fragment
 */
public class MapFragment extends Fragment implements AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener,
		View.OnClickListener, AMap.InfoWindowAdapter {
	private AMap aMap;
	private MapView mapView;
	/**
	 * Longitude strings of the route points, paired by index with the latitude strings in list_Y
	 * and filled from the "X" argument.
	 */
	private ArrayList<String> list_X = new ArrayList<String>();
	private ArrayList<String> list_Y = new ArrayList<String>();
	/**
	 * Longitude and latitude strings for the station markers, paired by index; list_markTitle
	 * holds the title for the same index.
	 */
	private ArrayList<String> list_X_2 = new ArrayList<String>();
	private ArrayList<String> list_Y_2 = new ArrayList<String>();
	/**
	 * Route points parsed from list_X/list_Y, emptied and rebuilt on every onActivityCreated.
	 */
	private List<LatLng> list_latlng = new ArrayList<LatLng>();
	/**
	 * Station points whose order sets the number drawn on each marker and the index that
	 * stationHandler looks up.
	 */
	private List<LatLng> list_latlng_2 = new ArrayList<LatLng>();
	private List<String> list_markTitle = new ArrayList<String>();
	private LatLng latlng;
	private SharedPreferences prefs;
	/**
	 * Last station position centred by stationHandler, starting at 0.0, 0.0.
	 */
	private Double nowX = 0.0;
	private Double nowY = 0.0;
	private LinesDetails mActivity;
	private Marker marker;
	/**
	 * Markers keyed by their 0-based station index in the current order; cleared together with the
	 * map when the direction changes.
	 */
	private Map<Integer, Marker> map = new HashMap<Integer, Marker>();
	/**
	 * Last value received by directionHandler.
	 */
	private boolean flag;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be LinesDetails or this cast throws ClassCastException; the two handlers
		// let the activity send station and direction messages here.
		mActivity = (LinesDetails) activity;
		mActivity.setMapStationHandler(stationHandler);
		mActivity.setMapDirectionHandler(directionHandler);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mapfragment, container, false);

		mapView = (MapView) view.findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		// 新的MapView需要重新初始化地图
		aMap = null;
		// Same "bb" preferences file as StationContentFragment; the "click" flag is read from it.
		prefs = getActivity().getSharedPreferences("bb", Context.MODE_PRIVATE);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final Bundle bundle = getArguments();
		// The argument lists are copied only while list_X is still empty, so a recreated view
		// keeps the lists this instance already holds; the arguments must carry all five lists.
		if (list_X.size() == 0) {
			list_X = bundle.getStringArrayList("X");
			list_Y = bundle.getStringArrayList("Y");
			list_X_2 = bundle.getStringArrayList("X_2");
			list_Y_2 = bundle.getStringArrayList("Y_2");
			list_markTitle = bundle.getStringArrayList("Title");
		}
		// 视图重建时重新生成坐标
		list_latlng.removeAll(list_latlng);
		list_latlng_2.removeAll(list_latlng_2);
		// Each pair becomes LatLng(Y, X), so X is longitude and Y latitude; e.g. X "116.40" and Y
		// "39.90" give latitude 39.90, longitude 116.40. A non-numeric string throws
		// NumberFormatException, and list_Y must be at least as long as list_X.
		for (int i = 0; i < list_X.size(); i++) {
			Double X = Double.valueOf(list_X.get(i));
			Double Y = Double.valueOf(list_Y.get(i));
			list_latlng.add(new LatLng(Y, X));
		}
		for (int i = 0; i < list_X_2.size(); i++) {
			Double X = Double.valueOf(list_X_2.get(i));
			Double Y = Double.valueOf(list_Y_2.get(i));
			list_latlng_2.add(new LatLng(Y, X));
		}
		// A missing "click" defaults to true and keeps the given order; false reverses the station
		// points and their titles together so each title stays with its position, while the route
		// polyline keeps its order.
		boolean click = prefs.getBoolean("click", true);
		if (!click) {
			Collections.reverse(list_latlng_2);
			Collections.reverse(list_markTitle);
		}
		init();
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// Listeners are attached and the map drawn only once per aMap object; onCreateView sets
		// aMap to null for each new view.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMarkerDragListener(this);
			aMap.setOnMapLoadedListener(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setInfoWindowAdapter(this);

			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {

		new Thread() {
			@Override
			public void run() {
				super.run();
				Looper.prepare();
				// 设置缩放级别
				aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
				aMap.setMapTextZIndex(5);
				// The route is drawn at zoom 15 in the colour (0, 191, 255) with width 20; with no
				// route points a toast is shown, yet markers are still added afterwards.
				if (list_latlng.size() > 0) {
					// 绘制线路折线
					aMap.addPolyline(
							new PolylineOptions().addAll(list_latlng).color(
									Color.argb(255, 0, 191, 255)))
							.setWidth(20);
				} else {
					Toast.makeText(getActivity().getApplicationContext(),
							"地图加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				addMarkersToMap();
			}
		}.start();
	}

	/**
	 * 在地图上添加marker
	 */
	private void addMarkersToMap() {
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();

				// Each icon is icon42 with its number drawn on it and then scaled to half size;
				// e.g. a 100x100 icon gives a 50x50 marker.
				Matrix matrix = new Matrix();
				matrix.postScale(0.5f, 0.5f);// 图标缩小为原图的一半
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon42);
				if (list_latlng_2.size() > 0) {
					// Marker i gets number i+1 and title list_markTitle.get(i), so there must be
					// at least as many titles as points; afterwards the camera moves to the first
					// station at zoom 15.
					for (int i = 0; i < list_latlng_2.size(); i++) {
						Bitmap numberedBitmap = drawTextAtBitmap(bitmap, String.valueOf(i+1));
						marker = aMap
								.addMarker(new MarkerOptions()
										.anchor(0.5f, 0.5f)
										.title(list_markTitle.get(i))
										.position(list_latlng_2.get(i))
										.icon(BitmapDescriptorFactory
												.fromBitmap(Bitmap.createBitmap(
														numberedBitmap, 0, 0,
														numberedBitmap.getWidth(),
														numberedBitmap.getHeight(),
														matrix, true)))
										.perspective(true).draggable(false));

						// A marker at an existing key replaces the earlier one in the map.
						map.put(i, marker);

					}
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							list_latlng_2.get(0), 15));
				} else {
					Toast.makeText(getActivity().getApplicationContext(),
							"Marks加载失败。请稍后再试", Toast.LENGTH_SHORT).show();
					return;
				}

			}

		}.start();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The MapView gets each fragment lifecycle call passed on so it can manage its own
		// rendering state.
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * With both adapter methods returning null, AMap draws its default info window showing the
	 * marker title.
	 */
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 对marker标注点点击响应事件
	 */
	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Returning false leaves the map's default marker click handling in place.
		return false;
	}

	/**
	 * 对marker拖拽的监听 拖动事件开始
	 */
	@Override
	public void onMarkerDragStart(Marker arg0) {

	}

	/**
	 * 拖动事件进行中
	 */
	@Override
	public void onMarkerDrag(Marker arg0) {

	}

	/**
	 * 拖动事件结束
	 */
	@Override
	public void onMarkerDragEnd(Marker arg0) {

	}

	/**
	 * 监听amap地图加载成功事件回调
	 */
	@Override
	public void onMapLoaded() {

		for (int i = 0; i < list_latlng.size(); i++) {
			LatLngBounds bounds = new LatLngBounds.Builder()
					.include(list_latlng.get(i)).build();
		}

	}

	/**
	 * Copies bitmap into a new ARGB_8888 bitmap of the same size and draws text at size 45,
	 * centred horizontally with its baseline 10 pixels below the middle; e.g. a 100x100 icon puts
	 * the baseline at (50, 60). The source bitmap stays unchanged.
	 */
	private Bitmap drawTextAtBitmap(Bitmap bitmap, String text) {
		int x = bitmap.getWidth();
		int y = bitmap.getHeight();
		Bitmap newBitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		Paint paint = new Paint();
		canvas.drawBitmap(bitmap, 0, 0, paint);
		paint.setColor(Color.parseColor("#130c0e"));
		paint.setTextSize(45);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, x / 2, y / 2 + 10, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newBitmap;
	}

	/**
	 * 在infowindow上点击执行的事件
	 */
	@Override
	public void onInfoWindowClick(Marker arg0) {

	}

	private Handler stationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// A missing "position" means index 0; an index with no marker, such as one past the
			// station count, is ignored.
			int position = data.getInt("position", 0);
			latlng = new LatLng(nowY, nowX);
			if (map.containsKey(position)) {
				map.get(position).showInfoWindow();
				// The marker's position is kept in nowY/nowX and the camera moves there at zoom 15
				// via AMapUtil.convertToLatLng.
				nowY = map.get(position).getPosition().latitude;
				nowX = map.get(position).getPosition().longitude;
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(new LatLonPoint(nowY, nowX)), 15));
			}
		}
	};
	//标记是否变了方向

	private Handler directionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
				// msg.obj must be a Boolean. True wipes all overlays and the marker map, reverses
				// the station points and titles, and reruns setUpMap to redraw the route and
				// renumbered markers; two true messages in a row restore the first order. False
				// leaves the map as it is.
				flag = (Boolean)msg.obj;
				if(flag){
					aMap.clear();
					map.clear();
					Collections.reverse(list_latlng_2);
					Collections.reverse(list_markTitle);
					setUpMap();
				}
			
		}
	};

}
