package com.brasavo.callBack;

import com.brasavo.model_1.Stations;

import java.util.List;

/**
 * Delivers stations, a clicked position's coordinates (x is the longitude), and a done flag.
 */
public interface LinesDetailCallBack {
	void response(List<Stations> stations);
	void responseLatLng(Double x , Double y , int currentClick);
	void responseB(boolean done);
}
