/*
 * Carries a result count as an unparsed string with the inherited Regist response fields; toString
 * shows only the count.
 */
package com.brasavo.model_3;

import com.brasavo.model_1.Regist;

//站位置信息
 public class PositionNumber extends Regist {
	 private String ResultCount;

	public String getResultCount() {
		return ResultCount;
	}

	public void setResultCount(String resultCount) {
		ResultCount = resultCount;
	}

	@Override
	public String toString() {
		return "PositionNumber [ResultCount=" + ResultCount + "]";
	}
	 
}
