/*
 * Carries a line's id, name, start and end times and length, all as text, with its stations kept
 * in order. Each field has a plain getter and setter. getStations hands back the stored list
 * itself, so changes made to it show through this object.
 */
package com.brasavo.model_1;

import java.util.List;

/**
 * A line's details with its stations in order.
 */
public class LineContent {
	private String LineId;
	private String LineName;
	private String StartTime;
	private String EndTime;
	private String Length;
	private List<Stations> Stations;
	public String getLineId() {
		return LineId;
	}
	public void setLineId(String lineId) {
		LineId = lineId;
	}
	public String getLineName() {
		return LineName;
	}
	public void setLineName(String lineName) {
		LineName = lineName;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getLength() {
		return Length;
	}
	public void setLength(String length) {
		Length = length;
	}
	public List<Stations> getStations() {
		return Stations;
	}
	public void setStations(List<Stations> stations) {
		Stations = stations;
	}
}
