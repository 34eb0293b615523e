/* Stand-in for the AMap search SDK, whose servers can't be had: the places a name matched. */
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
	private final List<GeocodeAddress> geocodeAddressList;

	public GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
		this.geocodeAddressList = geocodeAddressList;
	}

	public List<GeocodeAddress> getGeocodeAddressList() {
		return geocodeAddressList;
	}
}
