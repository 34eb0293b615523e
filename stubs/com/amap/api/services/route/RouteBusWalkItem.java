/* Stand-in for the AMap search SDK, whose servers can't be had: the walk of a step: one straight walk, or none where the step starts at the station. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class RouteBusWalkItem {
	private final List<WalkStep> steps = new ArrayList<WalkStep>();
	private final long duration;

	public RouteBusWalkItem(float distance, long duration) {
		if (distance > 0) {
			steps.add(new WalkStep(distance));
		}
		this.duration = duration;
	}

	public List<WalkStep> getSteps() {
		return steps;
	}

	public long getDuration() {
		return duration;
	}
}
