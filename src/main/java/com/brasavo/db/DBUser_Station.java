/*
 * xUtils entity for the DBUser_Station2 table. Each row stores a station id and name and can be
 * linked to one DBParent row through the parentId column.
 */
package com.brasavo.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "DBUser_Station2")
public class DBUser_Station implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	@Column(column = "StationId")
	private String StationId;
	@Column(column = "StationName")
	private String StationName;
	/**
	 * Holds the owning DBParent, persisted as that row's id in parentId. DBParent declares no
	 * finder for stations, so stations are reached through queries on this column.
	 */
	@Foreign(column = "parentId", foreign = "id")
	public DBParent parent;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public DBParent getParent() {
		return parent;
	}

	public void setParent(DBParent parent) {
		this.parent = parent;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * parent prints through DBParent's inherited Object toString, not through its fields.
	 */
	@Override
	public String toString() {
		return "DBUser_Station [id=" + id + ", StationId=" + StationId
				+ ", StationName=" + StationName + ", parent=" + parent + "]";
	}
}
