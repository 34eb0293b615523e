/*
 * Converts points from the search service into points the map accepts.
 */
package com.brasavo.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图坐标转换
 */
public class AMapUtil {

	/**
	 * 把搜索服务的坐标转换成地图坐标
	 */
	public static LatLng convertToLatLng(LatLonPoint point) {
		// Both types take latitude first, so each value is copied across unchanged.
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
