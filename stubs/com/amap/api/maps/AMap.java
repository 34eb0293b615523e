/* Stand-in for the AMap map SDK, a renderer that no registry serves: records the markers, polylines and camera the app sets, from any thread. */
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private CameraPosition camera = new CameraPosition(new LatLng(39.9, 116.4), 10);

	/**
	 * This setter and the three listener setters below drop their listener, so none is ever
	 * called, unlike the AMap SDK, which calls them on marker taps, info-window taps, drags and
	 * map load.
	 */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
	}

	public void setMapTextZIndex(int zIndex) {
	}

	public synchronized void moveCamera(CameraUpdate update) {
		camera = update.applyTo(camera);
	}

	/**
	 * Moves the camera at once, with no animation as there would be in AMap.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public synchronized Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options.getPoints());
		polylines.add(polyline);
		return polyline;
	}

	public synchronized Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options.getTitle(), options.getPosition());
		markers.add(marker);
		return marker;
	}

	public synchronized void clear() {
		markers.clear();
		polylines.clear();
	}

	public synchronized List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public synchronized List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}

	public synchronized CameraPosition getCameraPosition() {
		return camera;
	}
}
