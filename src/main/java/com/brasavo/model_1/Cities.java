/*
 * Holds one city's id and name as plain text through getter and setter pairs.
 */
package com.brasavo.model_1;

/**
 * One city the server serves.
 */
public class Cities {
	private String CityId;
	private String CityName;
	public String getCityId() {
		return CityId;
	}
	public void setCityId(String cityId) {
		CityId = cityId;
	}
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
}
