/*
 * Carries a line count as an unparsed string with the response fields from Regist; toString shows
 * only the count.
 */
package com.brasavo.model_2;

import com.brasavo.model_1.Regist;

public class LineNumbers extends Regist {
	 private String LineCounts;

	public String getLineCounts() {
		return LineCounts;
	}

	public void setLineCounts(String lineCounts) {
		LineCounts = lineCounts;
	}

	@Override
	public String toString() {
		return "LineNumbers [LineCounts=" + LineCounts + "]";
	}
}
