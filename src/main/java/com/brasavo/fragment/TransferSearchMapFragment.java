/*
 * Lets the user pick a place for a transfer query. Pressing the search key sends the typed name to
 * the AMap geocoder. Results refill the shared places list, its adapter and the map markers, and a
 * tapped row is reported to the host through TransferSearchCallBack. The host must be a
 * TransferChangerActivity implementing that callback; it receives this fragment's handler to push
 * text into the search field.
 */
package com.brasavo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.syrotia.R;
import com.brasavo.callBack.TransferSearchCallBack;
import com.brasavo.utils.AMapUtil;
import com.syrotia.TransferChangerActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 换乘查询选择地点：按名称搜索地点，列表第一项“我的位置”代表当前定位
 */
public class TransferSearchMapFragment extends Fragment implements
		GeocodeSearch.OnGeocodeSearchListener {
	/**
	 * These three views stay null until ViewUtils.inject runs in onCreateView.
	 */
	@ViewInject(R.id.startNameSecondTime)
	private EditText editText;
	@ViewInject(R.id.ListView_nav_search_list_poi)
	private ListView listView;
	@ViewInject(R.id.transferSearchMapId)
	private MapView mapView;
	private AMap aMap;
	private GeocodeSearch geocodeSearch;
	private TransferSearchCallBack callBack;
	/**
	 * The adapter is built on this very list, so showPlaces must change it in place rather than
	 * replace it.
	 */
	private List<GeocodeAddress> places = new ArrayList<GeocodeAddress>();
	private ArrayAdapter<GeocodeAddress> adapter;
	// 接收输入框中已有的地点名
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a String, or the cast throws.
			editText.setText((String) msg.obj);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException unless the host is a TransferChangerActivity that
		// also implements TransferSearchCallBack.
		callBack = (TransferSearchCallBack) activity;
		((TransferChangerActivity) activity).setHandler(handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.transfer_search_map_fragment, container, false);
		ViewUtils.inject(this, view);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		geocodeSearch = new GeocodeSearch(getActivity());
		geocodeSearch.setOnGeocodeSearchListener(this);
		// Runs after aMap is set but before the adapter exists. It seeds places with the 我的位置
		// entry and clears the map, and the null check skips notifyDataSetChanged.
		showPlaces(new ArrayList<GeocodeAddress>());
		// getView reuses convertView when given and fills the two text views with the formatted
		// address and the city.
		adapter = new ArrayAdapter<GeocodeAddress>(getActivity(), R.layout.poi_result_list, places) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView != null ? convertView : LayoutInflater.from(getContext())
						.inflate(R.layout.poi_result_list, parent, false);
				((TextView) row.findViewById(R.id.poiName)).setText(getItem(position).getFormatAddress());
				((TextView) row.findViewById(R.id.poiAddress)).setText(getItem(position).getCity());
				return row;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GeocodeAddress place = places.get(position);
				// Arguments go as name, longitude, latitude. For row 0, 我的位置, the point is the
				// placeholder 0,0.
				callBack.response(place.getFormatAddress(), place.getLatLonPoint().getLongitude(),
						place.getLatLonPoint().getLatitude());
			}
		});
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// The trimmed text and a fixed city argument form the query; returning true
					// consumes the search key, and other actions fall through.
					geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(editText.getText().toString().trim(), "010"));
					return true;
				}
				return false;
			}
		});
		return view;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// An empty result still refreshes the list, leaving only 我的位置, and then shows the
		// no-result toast.
		showPlaces(result.getGeocodeAddressList());
		if (result.getGeocodeAddressList().isEmpty()) {
			Toast.makeText(getActivity().getApplicationContext(), R.string.no_result, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
	}

	// “我的位置”在前，其后是找到的地点，每个地点在地图上加一个标记
	private void showPlaces(List<GeocodeAddress> found) {
		places.clear();
		// The fixed first entry keeps position 0 for the current location. Its 0,0 point gets no
		// marker, because markers are added only from found.
		places.add(new GeocodeAddress("我的位置", "", new LatLonPoint(0, 0)));
		places.addAll(found);
		// Clearing removes every earlier marker, so a new search does not show places from the
		// last one.
		aMap.clear();
		for (GeocodeAddress place : found) {
			aMap.addMarker(new MarkerOptions().title(place.getFormatAddress())
					.position(AMapUtil.convertToLatLng(place.getLatLonPoint())));
		}
		if (!found.isEmpty()) {
			// The camera moves to the first found place at zoom 14. An empty search leaves the
			// camera where it was.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(found.get(0).getLatLonPoint()), 14));
		}
		// adapter is null only during the first call from onCreateView.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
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
