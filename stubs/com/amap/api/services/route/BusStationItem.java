/* Stand-in for the AMap search SDK, whose servers can't be had: a station where a ride starts or ends. */
package com.amap.api.services.route;

public class BusStationItem {
	private final String busStationName;

	public BusStationItem(String busStationName) {
		this.busStationName = busStationName;
	}

	public String getBusStationName() {
		return busStationName;
	}
}
