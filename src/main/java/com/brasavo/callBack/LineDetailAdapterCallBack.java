/*
 * One overload hands over a list of TextViews, the other hands over an int index.
 */
package com.brasavo.callBack;

import android.widget.TextView;

import java.util.List;

public interface LineDetailAdapterCallBack {

	void response(List<TextView> list);
	void response(int currentClick);
}
