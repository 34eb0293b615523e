/* Stand-in for the AMap location SDK, which no registry serves: a device fix; city and city code come from its extras. */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}

	public AMapLocException getAMapException() {
		return new AMapLocException();
	}

	public String getCity() {
		return getExtras() == null ? null : getExtras().getString("city");
	}

	public String getCityCode() {
		return getExtras() == null ? null : getExtras().getString("citycode");
	}
}
