/*
 * Holds a bus's id, distance, stop time and X/Y position as strings, plus a list of
 * Station_busStop entries, on top of the response fields inherited from Regist.
 */
package com.brasavo.model_1;

import java.util.List;

public class BusStop extends Regist {
	private String BusId;
	private String Distance;
	private String StopTime;
	private String BusX;
	private String BusY;
	private List<Station_busStop> list;
	public String getBusId() {
		return BusId;
	}
	public void setBusId(String busId) {
		BusId = busId;
	}
	public String getDistance() {
		return Distance;
	}
	public void setDistance(String distance) {
		Distance = distance;
	}
	public String getStopTime() {
		return StopTime;
	}
	public void setStopTime(String stopTime) {
		StopTime = stopTime;
	}
	 
	public String getBusX() {
		return BusX;
	}
	public void setBusX(String busX) {
		BusX = busX;
	}
	public String getBusY() {
		return BusY;
	}
	public void setBusY(String busY) {
		BusY = busY;
	}
	public List<Station_busStop> getList() {
		return list;
	}
	/**
	 * Keeps the given list reference itself, so later changes by the caller show through getList.
	 */
	public void setList(List<Station_busStop> list) {
		this.list = list;
	}
	 
}
