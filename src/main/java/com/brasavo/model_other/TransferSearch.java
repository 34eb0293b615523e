/*
 * Holds one route search result: change count, bus count, walk distance and total time as strings,
 * plus a plain string list and nine other string lists reached through getters and setters. Each
 * getter returns the field itself, so a caller that adds to a returned list changes this object.
 * The X, Y and Z list setters swap in the caller's list, while setList copies elements into the
 * existing list.
 */
package com.brasavo.model_other;

import java.util.ArrayList;
import java.util.List;

public class TransferSearch {
	private String changeCount;
	private String busCount;
	private String walkDistance;
	private String timeTotal;
	/**
	 * Starts as an empty list so getList never returns null and setList always has a list to
	 * append to.
	 */
	private List<String> list = new ArrayList<String>();

	/**
	 * Each list starts empty, but its setter stores whatever reference it is given, including
	 * null.
	 */
	private ArrayList<String> list_X = new ArrayList<String>();
	private ArrayList<String> list_Y = new ArrayList<String>();
	private ArrayList<String> list_X2 = new ArrayList<String>();
	private ArrayList<String> list_Y2 = new ArrayList<String>();
	private ArrayList<String> list_X3 = new ArrayList<String>();
	private ArrayList<String> list_Y3 = new ArrayList<String>();
	
	private ArrayList<String> list_Z2 = new ArrayList<String>();
	private ArrayList<String> list_Z3 = new ArrayList<String>();
	private ArrayList<String> list_Z4 = new ArrayList<String>();
	
	public ArrayList<String> getList_Z3() {
		return list_Z3;
	}

	public void setList_Z3(ArrayList<String> list_Z3) {
		this.list_Z3 = list_Z3;
	}

	public ArrayList<String> getList_Z4() {
		return list_Z4;
	}

	public void setList_Z4(ArrayList<String> list_Z4) {
		this.list_Z4 = list_Z4;
	}

	public ArrayList<String> getList_Z2() {
		return list_Z2;
	}

	public void setList_Z2(ArrayList<String> list_Z2) {
		this.list_Z2 = list_Z2;
	}

	public ArrayList<String> getList_X2() {
		return list_X2;
	}

	public void setList_X2(ArrayList<String> list_X2) {
		this.list_X2 = list_X2;
	}

	public ArrayList<String> getList_Y2() {
		return list_Y2;
	}

	public void setList_Y2(ArrayList<String> list_Y2) {
		this.list_Y2 = list_Y2;
	}

	public ArrayList<String> getList_X3() {
		return list_X3;
	}

	public void setList_X3(ArrayList<String> list_X3) {
		this.list_X3 = list_X3;
	}

	public ArrayList<String> getList_Y3() {
		return list_Y3;
	}

	public void setList_Y3(ArrayList<String> list_Y3) {
		this.list_Y3 = list_Y3;
	}

	public ArrayList<String> getList_X() {
		return list_X;
	}

	public void setList_X(ArrayList<String> list_X) {
		this.list_X = list_X;
	}

	public ArrayList<String> getList_Y() {
		return list_Y;
	}

	public void setList_Y(ArrayList<String> list_Y) {
		this.list_Y = list_Y;
	}

	public String getChangeCount() {
		return changeCount;
	}

	public void setChangeCount(String changeCount) {
		this.changeCount = changeCount;
	}

	public String getBusCount() {
		return busCount;
	}

	public void setBusCount(String busCount) {
		this.busCount = busCount;
	}

	public String getWalkDistance() {
		return walkDistance;
	}

	public void setWalkDistance(String walkDistance) {
		this.walkDistance = walkDistance;
	}

	public String getTimeTotal() {
		return timeTotal;
	}

	public void setTimeTotal(String timeTotal) {
		this.timeTotal = timeTotal;
	}

	public List<String> getList() {
		return list;
	}

	// 追加到已有列表，而不是替换
	public void setList(List<String> list) {
		// Calling this twice with ["a"] and then ["b"] leaves the list as ["a", "b"].
		// ArrayList.addAll throws NullPointerException if the argument is null.
		this.list.addAll(list);
	}
	
	@Override
	public String toString() {
		// Lists only four fields; startStation and type do not appear in the output.
		return "TransferSearch [changeCount=" + changeCount + ", busCount="
				+ busCount + ", walkDistance=" + walkDistance + ", timeTotal="
				+ timeTotal + ", list=" + list + "]";
	}
	
	
}
