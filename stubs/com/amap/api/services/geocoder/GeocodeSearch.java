/* Stand-in for the AMap search SDK, whose servers can't be had: looks place names up among the stations of stubs/transit.txt. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import waitbus.TransitData;

public class GeocodeSearch {
	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** Answers on the main thread with the stations whose names contain the query's name. */
	public void getFromLocationNameAsyn(GeocodeQuery query) {
		TransitData data = TransitData.load();
		String city = query.getCity();
		for (TransitData.City known : data.cities) {
			if (known.id.equals(query.getCity())) {
				city = known.name;
			}
		}
		final List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
		for (TransitData.Station station : data.stations.values()) {
			if (query.getLocationName().length() > 0 && station.name.contains(query.getLocationName())) {
				found.add(new GeocodeAddress(station.name, city, new LatLonPoint(station.y, station.x)));
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGeocodeSearched(new GeocodeResult(found), 0);
			}
		});
	}
}
