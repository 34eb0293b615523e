/*
 * Holds one stop entry used in BusStop's list: a station id, a total count and a pass value, each
 * as a string; unlike the response types it does not extend Regist.
 */
package com.brasavo.model_1;

public class Station_busStop {
	//通行的路线站点ID
	private String StationId;
	//经过的该路线总站数
	private String Total;
	private String StationPass;
	public String getStationId() {
		return StationId;
	}
	public void setStationId(String stationId) {
		StationId = stationId;
	}
	 
	public String getStationPass() {
		return StationPass;
	}
	public void setStationPass(String stationPass) {
		StationPass = stationPass;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	
}
