/*
 * Holds one bus's id and X/Y position as strings, next to the code, description, session and
 * expiry fields inherited from Regist.
 */
package com.brasavo.model_1;

public class BusInformation extends Regist {
	private String BusId;
	private String BusX;
	private String BusY;
	public String getBusId() {
		return BusId;
	}
	public void setBusId(String busId) {
		BusId = busId;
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
	 
}
