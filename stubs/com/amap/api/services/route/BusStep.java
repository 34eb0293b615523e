/* Stand-in for the AMap search SDK, whose servers can't be had: a walk, then a ride, but for a last step that only walks to the end. */
package com.amap.api.services.route;

public class BusStep {
	private final RouteBusWalkItem walk;
	private final RouteBusLineItem busLine;

	public BusStep(RouteBusWalkItem walk, RouteBusLineItem busLine) {
		this.walk = walk;
		this.busLine = busLine;
	}

	public RouteBusWalkItem getWalk() {
		return walk;
	}

	public RouteBusLineItem getBusLine() {
		return busLine;
	}
}
