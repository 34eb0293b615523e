/*
 * Holds one line's data as strings: its id and name, start and end times, length, the ids and
 * names at its from and to ends, and the nearest stop with the distance to it, together with the
 * response fields inherited from Regist. Every value is stored and returned as given, with no
 * parsing or checks, so callers must convert times, lengths and distances themselves.
 */
package com.brasavo.model_1;

public class NearTraffic extends Regist{
	//线路开始时间
	private String StartTime;
	//线路到达末站时间
	private String EndTime;
	//路程
	private String Length;
	//线路ID
	private String LineId;
	//线路名称
	private String LineName;
	//与起点最临近线路
	private String FromId;
	/**
	 * Name paired with FromId.
	 */
	private String FromName;
	//与终点最临近线路
	private String ToId;
	/**
	 * Name paired with ToId.
	 */
	private String ToName;
	//距离最近的起始站的名称
	private String NearestName;
	//距离最近的起始站的编号
	private String NearestId;
	//到起始站的距离
	private String Distance;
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
	public String getFromId() {
		return FromId;
	}
	public void setFromId(String fromId) {
		FromId = fromId;
	}
	public String getFromName() {
		return FromName;
	}
	public void setFromName(String fromName) {
		FromName = fromName;
	}
	public String getToId() {
		return ToId;
	}
	public void setToId(String toId) {
		ToId = toId;
	}
	public String getToName() {
		return ToName;
	}
	public void setToName(String toName) {
		ToName = toName;
	}
	public String getNearestName() {
		return NearestName;
	}
	public void setNearestName(String nearestName) {
		NearestName = nearestName;
	}
	public String getDistance() {
		return Distance;
	}
	public void setDistance(String distance) {
		Distance = distance;
	}
	public String getNearestId() {
		return NearestId;
	}
	public void setNearestId(String nearestId) {
		NearestId = nearestId;
	}
	/**
	 * Leaves out StartTime, EndTime and Length, so printed objects show no timing or length, and
	 * omits the inherited Regist fields as well.
	 */
	@Override
	public String toString() {
		return "NearTraffic [LineId=" + LineId + ", LineName=" + LineName
				+ ", FromId=" + FromId + ", FromName=" + FromName + ", ToId="
				+ ToId + ", ToName=" + ToName + ", NearestId=" + NearestId
				+ ", NearestName=" + NearestName + ", Distance=" + Distance
				+ "]";
	}
	
}
