/* Stand-in for the AMap map SDK, a renderer that no registry serves: a marker's icon, which it does not draw. */
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
