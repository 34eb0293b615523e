/* Stand-in for the AMap map SDK, a renderer that no registry serves: a marker the app added. */
package com.amap.api.maps.model;

public class Marker {
	private final String title;
	private final LatLng position;
	private volatile boolean infoWindowShown;

	public Marker(String title, LatLng position) {
		this.title = title;
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public LatLng getPosition() {
		return position;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
