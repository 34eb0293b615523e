/*
 * Holds one line's id and name with the ids and names of its from and to ends, all as strings,
 * plus the code, description, session and expiry fields inherited from Regist.
 */
package com.brasavo.model_2;

import com.brasavo.model_1.Regist;

public class LineList extends Regist {
	private String LineId;
	private String LineName;
	private String FromId;
	private String FromName;
	private String ToId;
	private String ToName;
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
	/**
	 * Prints only this class's six fields; the inherited code, description, session and expiry are
	 * left out.
	 */
	@Override
	public String toString() {
		return "LineList [LineId=" + LineId + ", LineName=" + LineName
				+ ", FromId=" + FromId + ", FromName=" + FromName + ", ToId="
				+ ToId + ", ToName=" + ToName + "]";
	}
	
}
