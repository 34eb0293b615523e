/* Stand-in for the AMap search SDK, whose servers can't be had: one straight walk. */
package com.amap.api.services.route;

/**
 * Only the distance here; the AMap step also gives instruction, road and polyline.
 */
public class WalkStep {
	private final float distance;

	public WalkStep(float distance) {
		this.distance = distance;
	}

	public float getDistance() {
		return distance;
	}
}
