/*
 * Stand-in for the AMap search SDK, whose servers can't be had: plans bus routes over the lines of stubs/transit.txt,
 * with a walk to a station near the start, a ride, at most one transfer at a station two lines share, and a last
 * step that walks to the end unless the end is at the station; distances by straight line, durations from fixed
 * speeds. Every step has its walk, which may have no walk steps.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import waitbus.TransitData;

public class RouteSearch {
	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	public static class FromAndTo {
		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class BusRouteQuery {
		private final FromAndTo fromAndTo;

		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
		}
	}

	/** Metres a second. */
	private static final double WALK_SPEED = 1.2, BUS_SPEED = 5.5;
	/** The farthest walk between a station and the start or the end, in metres. */
	private static final double WALK_LIMIT = 1000;

	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	/** Answers on the main thread; no plans when no line serves both ends. */
	public void calculateBusRouteAsyn(BusRouteQuery query) {
		final BusRouteResult result = new BusRouteResult(plan(query.fromAndTo.from, query.fromAndTo.to));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onBusRouteSearched(result, 0);
			}
		});
	}

	/**
	 * The fastest plan for each line, or pair of lines, that serves both ends; fastest first by whole minutes, as the
	 * app shows them, then fewer rides first, then in the order of the data.
	 */
	private static List<BusPath> plan(LatLonPoint start, LatLonPoint end) {
		TransitData data = TransitData.load();
		Map<String, BusPath> best = new LinkedHashMap<String, BusPath>();
		for (TransitData.Line a : data.lines) {
			for (int i = 0; i < a.stations.size(); i++) {
				double walkIn = walk(start, a.stations.get(i));
				if (walkIn > WALK_LIMIT) {
					continue;
				}
				for (int t = 0; t < a.stations.size(); t++) {
					if (t == i) {
						continue;
					}
					RouteBusLineItem first = ride(a, i, t);
					keep(best, a.id, walkIn, first, null, walk(end, a.stations.get(t)));
					for (TransitData.Line b : data.lines) {
						int k = b.stations.indexOf(a.stations.get(t));
						for (int j = 0; b != a && k >= 0 && j < b.stations.size(); j++) {
							if (j != k) {
								keep(best, a.id + ">" + b.id, walkIn, first, ride(b, k, j), walk(end, b.stations.get(j)));
							}
						}
					}
				}
			}
		}
		List<BusPath> paths = new ArrayList<BusPath>(best.values());
		Collections.sort(paths, new Comparator<BusPath>() {
			@Override
			public int compare(BusPath p, BusPath q) {
				int byMinutes = Long.compare(p.getDuration() / 60, q.getDuration() / 60);
				return byMinutes != 0 ? byMinutes : p.getSteps().size() - q.getSteps().size();
			}
		});
		return paths;
	}

	private static void keep(Map<String, BusPath> best, String lines, double walkIn, RouteBusLineItem first,
			RouteBusLineItem second, double walkOut) {
		if (walkOut > WALK_LIMIT) {
			return;
		}
		List<BusStep> steps = new ArrayList<BusStep>();
		steps.add(new BusStep(walkItem(walkIn), first));
		if (second != null) {
			steps.add(new BusStep(walkItem(0), second));
		}
		if (walkOut >= 1) {
			steps.add(new BusStep(walkItem(walkOut), null));
		}
		long duration = Math.round((walkIn + walkOut) / WALK_SPEED + first.getDuration()
				+ (second == null ? 0 : second.getDuration()));
		if (!best.containsKey(lines) || best.get(lines).getDuration() > duration) {
			best.put(lines, new BusPath(steps, (float) (walkIn + walkOut), duration));
		}
	}

	private static RouteBusLineItem ride(TransitData.Line line, int from, int to) {
		double distance = 0;
		for (int i = Math.min(from, to); i < Math.max(from, to); i++) {
			TransitData.Station a = line.stations.get(i), b = line.stations.get(i + 1);
			distance += TransitData.distance(a.x, a.y, b.x, b.y);
		}
		int last = line.stations.size() - 1;
		String direction = line.stations.get(to > from ? 0 : last).name + "--" + line.stations.get(to > from ? last : 0).name;
		return new RouteBusLineItem(line.name + "(" + direction + ")",
				new BusStationItem(line.stations.get(from).name), new BusStationItem(line.stations.get(to).name),
				Math.abs(to - from) - 1, (float) (distance / BUS_SPEED));
	}

	private static RouteBusWalkItem walkItem(double distance) {
		return new RouteBusWalkItem((float) distance, Math.round(distance / WALK_SPEED));
	}

	/** Whole metres, as the service reports them. */
	private static double walk(LatLonPoint point, TransitData.Station station) {
		return Math.round(TransitData.distance(point.getLongitude(), point.getLatitude(), station.x, station.y));
	}
}
