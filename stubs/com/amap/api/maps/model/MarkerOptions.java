/* Stand-in for the AMap map SDK, a renderer that no registry serves: what a marker is to be. */
package com.amap.api.maps.model;

public class MarkerOptions {
	private String title;
	private LatLng position;

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public String getTitle() {
		return title;
	}

	public LatLng getPosition() {
		return position;
	}
}
