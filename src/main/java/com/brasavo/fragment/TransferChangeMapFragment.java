/*
 * Marks the start and end of a transfer query on a map and centres the view on the start. Both
 * points are read as text from the "bb" preferences file. The MapView gets onCreate, onResume,
 * onPause and onDestroy forwarded from the fragment's own callbacks.
 */
package com.brasavo.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.example.syrotia.R;

/**
 * 换乘详情下的地图：标出换乘查询的起点和终点
 */
public class TransferChangeMapFragment extends Fragment {
	private MapView mapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.transfer_change_mapfragment, container, false);
		mapView = (MapView) view.findViewById(R.id.map);
		// The map view must receive onCreate with the saved state before getMap is called in
		// onActivityCreated.
		mapView.onCreate(savedInstanceState);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 起点和终点的经纬度由TransferChangerActivity存入"bb"
		SharedPreferences prefs = getActivity().getSharedPreferences("bb", Context.MODE_PRIVATE);
		// Each coordinate is stored as a String and parsed with Double.valueOf. A missing key
		// yields null and the parse throws, so all four keys must be written before this fragment
		// is shown.
		LatLng start = new LatLng(Double.valueOf(prefs.getString("startGeoLat", null)),
				Double.valueOf(prefs.getString("startGeoLng", null)));
		LatLng end = new LatLng(Double.valueOf(prefs.getString("endGeoLat", null)),
				Double.valueOf(prefs.getString("endGeoLng", null)));
		AMap aMap = mapView.getMap();
		aMap.addMarker(new MarkerOptions().title("起点").position(start)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
		aMap.addMarker(new MarkerOptions().title("终点").position(end)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
		// Zoom 13 is centred on the start only, so the end marker can fall outside the visible
		// area.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 13));
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
