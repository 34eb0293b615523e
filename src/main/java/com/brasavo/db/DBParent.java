/*
 * xUtils ORM entity for the dbParent2 table, built from the annotated fields, with the index
 * statement run right after the table is created. DBUser_Line and DBUser_Station rows point back
 * to a row here through their parentId column. children reads the DBUser_Line side of that link.
 */
package com.brasavo.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.FinderLazyLoader;

import java.io.Serializable;

/**
 * The unique index created with the table covers LineNumber, toPlace, LineId and FromName.
 */
@Table(name = "dbParent2" , execAfterTableCreated = "CREATE UNIQUE INDEX index_name ON dbParent2(LineNumber,toPlace,LineId,FromName)")
public class DBParent implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * This id is the value that children joins on, and it is the target of the child tables'
	 * foreign parentId column.
	 */
	@Column(column = "id")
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
	 * Lazy loader: DBUser_Line rows whose parentId equals this row's id are queried only when the
	 * loader is read, not when the parent row is loaded.
	 */
	@Finder(valueColumn = "id", targetColumn = "parentId")
	public FinderLazyLoader<DBUser_Line> children;

	
	public String getLineId() {
		return LineId;
	}

	public void setLineId(String lineId) {
		LineId = lineId;
	}

	public String getFromName() {
		return FromName;
	}

	public void setFromName(String fromName) {
		FromName = fromName;
	}

	public FinderLazyLoader<DBUser_Line> getChildren() {
		return children;
	}

	public void setChildren(FinderLazyLoader<DBUser_Line> children) {
		this.children = children;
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
}
