/* Stand-in for the AMap location SDK, which no registry serves: a fix handed on from the device has no error. */
package com.amap.api.location.core;

public class AMapLocException {
	public int getErrorCode() {
		return 0;
	}
}
