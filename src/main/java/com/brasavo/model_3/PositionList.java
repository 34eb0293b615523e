/*
 * Holds one station's id, name and X/Y coordinates as strings, plus the response fields inherited
 * from Regist. The coordinates stay strings, so callers must parse them before using them as
 * numbers.
 */
package com.brasavo.model_3;

import com.brasavo.model_1.Regist;

public class PositionList extends Regist {
	private String StationId;
	  private String StationName;
	  private String StationX;
	  private String StationY;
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
	public String getStationX() {
		return StationX;
	}
	public void setStationX(String stationX) {
		StationX = stationX;
	}
	public String getStationY() {
		return StationY;
	}
	public void setStationY(String stationY) {
		StationY = stationY;
	}
	/**
	 * Lists the four station fields only; the inherited Regist fields do not appear.
	 */
	@Override
	public String toString() {
		return "PositionList [StationId=" + StationId + ", StationName="
				+ StationName + ", StationX=" + StationX + ", StationY="
				+ StationY + "]";
	}
	
}
