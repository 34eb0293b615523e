/*
 * xUtils entity for the DBUser_Line2 table. It holds the same line fields as DBParent plus a link
 * to one DBParent row. Its parentId foreign column is the counterpart of DBParent.children, so
 * rows saved with a parent set are the ones that parent's lazy loader returns.
 */
package com.brasavo.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "DBUser_Line2")
public class DBUser_Line implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	@Column(column = "LineNumber")
	private String LineNumber;
	@Column(column = "toPlace")
	private String toPlace;
	@Column(column = "LineId")
	private String LineId;
	@Column(column = "FromName")
	private String FromName;
	/**
	 * Persisted as the parent's id in the parentId column; the foreign side is DBParent's id
	 * column.
	 */
	@Foreign(column = "parentId", foreign = "id")
	public DBParent parent;
	
	
	public String getFromName() {
		return FromName;
	}

	public void setFromName(String fromName) {
		FromName = fromName;
	}

	public String getLineId() {
		return LineId;
	}

	public void setLineId(String lineId) {
		LineId = lineId;
	}

	public DBParent getParent() {
		return parent;
	}

	public void setParent(DBParent parent) {
		this.parent = parent;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLineNumber() {
		return LineNumber;
	}

	public void setLineNumber(String lineNumber) {
		LineNumber = lineNumber;
	}

	public String getToPlace() {
		return toPlace;
	}

	public void setToPlace(String toPlace) {
		this.toPlace = toPlace;
	}

	/**
	 * parent is concatenated through its own toString. DBParent does not override toString, so the
	 * output shows Object's class-name-and-hash form, and a null parent prints as null.
	 */
	@Override
	public String toString() {
		return "DBUser_Line [id=" + id + ", LineNumber=" + LineNumber
				+ ", toPlace=" + toPlace + ", LineId=" + LineId + ", FromName="
				+ FromName + ", parent=" + parent + "]";
	}
}
