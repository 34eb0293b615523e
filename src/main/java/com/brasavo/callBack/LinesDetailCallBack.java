package com.brasavo.callBack;

import com.brasavo.model_1.Stations;

import java.util.List;

/**
 * Delivers stations, a clicked position's coordinates, and a down flag.
 */
public interface LinesDetailCallBack {
	void response(List<Stations> stations);
	void responseLatLng(Double lat , Double lng , int currentClick);
	void responseB(boolean down);
}
