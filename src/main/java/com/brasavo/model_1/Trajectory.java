/*
 * Adds one string, StationValue, to the fields inherited from LineContent.
 */
package com.brasavo.model_1;

//获取出行轨迹
public class Trajectory extends LineContent {
	private String StationValue;

	public String getStationValue() {
		return StationValue;
	}

	public void setStationValue(String stationValue) {
		StationValue = stationValue;
	}
	
}
