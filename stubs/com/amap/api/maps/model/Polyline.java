/* Stand-in for the AMap map SDK, a renderer that no registry serves: a line the app added. */
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
	private final List<LatLng> points;

	public Polyline(List<LatLng> points) {
		this.points = points;
	}

	public void setWidth(float width) {
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
