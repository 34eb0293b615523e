/* Stand-in for the AMap search SDK, whose servers can't be had: the ride of a step. */
package com.amap.api.services.route;

public class RouteBusLineItem {
	private final String busLineName;
	private final BusStationItem departureBusStation;
	private final BusStationItem arrivalBusStation;
	private final int passStationNum;
	private final float duration;

	public RouteBusLineItem(String busLineName, BusStationItem departureBusStation, BusStationItem arrivalBusStation,
			int passStationNum, float duration) {
		this.busLineName = busLineName;
		this.departureBusStation = departureBusStation;
		this.arrivalBusStation = arrivalBusStation;
		this.passStationNum = passStationNum;
		this.duration = duration;
	}

	public String getBusLineName() {
		return busLineName;
	}

	public BusStationItem getDepartureBusStation() {
		return departureBusStation;
	}

	public BusStationItem getArrivalBusStation() {
		return arrivalBusStation;
	}

	public int getPassStationNum() {
		return passStationNum;
	}

	public float getDuration() {
		return duration;
	}
}
