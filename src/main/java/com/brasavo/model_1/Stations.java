package com.brasavo.model_1;

/**
 * One station of a line; X (longitude) and Y (latitude) are text.
 */
public class Stations {
	private String StationId;
	private String StationName;
	/**
	 * X and Y must be parsed to numbers before they can be placed on a map. Both are null when
	 * unset.
	 */
	private String X;
	private String Y;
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
	public String getX() {
		return X;
	}
	public void setX(String x) {
		X = x;
	}
	public String getY() {
		return Y;
	}
	public void setY(String y) {
		Y = y;
	}
}
