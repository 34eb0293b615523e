package com.brasavo.model_1;

/**
 * One station of a line's track; Value holds the points from it to the next, as "x,y;x,y".
 */
public class Stations_track {
	private String StationId;
	private String StationName;
	/**
	 * For example, "1.0,2.0;3.0,4.0" is two points: split on ";" and then on ",".
	 */
	private String Value;
	public String getStationId() {
		return StationId;
	}
	public void setStationId(String stationId) {
		StationId = stationId;
	}
	public String getStationName() {
		return StationName;
	}
	public void setStationName(String stationName) {
		StationName = stationName;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
}
