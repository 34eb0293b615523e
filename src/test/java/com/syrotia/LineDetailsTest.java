/*
 * Robolectric tests for the nearby-lines screen and the line details screen opened from it, run
 * against TransitServer. The private helpers build on each other: nearby taps the first
 * main-screen button and waits for ten rows, line opens the first of those rows and waits for the
 * loading dialog to close, and stationsDrawn waits until the details map carries seven markers.
 * Tests that stop TransitServer or bring up another HttpServer call TransitServer.start in a
 * finally block, so later tests find it running whatever the outcome. One test replaces the
 * default uncaught-exception handler and sets it back to null when done.
 */
package com.syrotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.example.syrotia.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import waitbus.TransitServer;

@RunWith(RobolectricTestRunner.class)
public class LineDetailsTest {

	/**
	 * Blocks until the pull-to-refresh list holds exactly ten rows; waitForRows compares for
	 * equality, so a reply with more or fewer lines keeps this waiting rather than passing early.
	 */
	private static NearTrafficActivity nearby() throws Exception {
		NearTrafficActivity screen = App.tapAndOpen(App.start().findViewById(R.id.imageButton1Id), NearTrafficActivity.class).get();
		LineSearchTest.waitForRows(((PullToRefreshListView) screen.findViewById(R.id.pulltoListViewId)).getRefreshableView(), 10);
		return screen;
	}

	/** Line 1路 from the nearby list, at 天安门东, once its stations and track are in. */
	private static LinesDetails line() throws Exception {
		ListView near = ((PullToRefreshListView) nearby().findViewById(R.id.pulltoListViewId)).getRefreshableView();
		LinesDetails screen = App.tapAndOpen(App.row(near, 0), LinesDetails.class).get();
		App.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Reads only the most recently created dialog, so this relies on the details
				// screen's loading dialog being the newest one when row 0 is tapped.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		Thread.sleep(200); // the stations reach the map's arguments on a thread of their own after the dialog closes
		return screen;
	}

	/** The line's map once its seven stations are marked. */
	private static AMap stationsDrawn(LinesDetails screen) throws Exception {
		final AMap map = ((MapView) screen.findViewById(R.id.map)).getMap();
		App.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// An exact count of seven, the same number of stations the details list shows, so
				// a half-drawn map does not end the wait.
				return map.getMapScreenMarkers().size() == 7;
			}
		});
		return map;
	}

	/**
	 * Fetches the row view through App.row and returns the station name shown in it, for comparing
	 * the order of stations after a direction change.
	 */
	private static String station(ListView stations, int position) {
		return ((TextView) App.row(stations, position).findViewById(R.id.stationNameTextViewId)).getText().toString();
	}

	private static void tap(LinesDetails screen, int id) {
		screen.findViewById(id).performClick();
		// Idling the main looper runs whatever the click posted to the main thread, so the
		// visibility and text checks that follow see the result of the tap.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void nearbyLinesShowTheirNearestStationRefreshAndOpenTheLine() throws Exception {
		NearTrafficActivity screen = nearby();
		PullToRefreshListView near = (PullToRefreshListView) screen.findViewById(R.id.pulltoListViewId);
		View first = App.row(near.getRefreshableView(), 0);
		// The first nearby row names line, direction, nearest station with its distance, and first
		// departure time, each in its own TextView.
		assertEquals("1路", ((TextView) first.findViewById(R.id.trafficLineId)).getText().toString());
		assertEquals("开往 建国门 方向", ((TextView) first.findViewById(R.id.endPointId)).getText().toString());
		assertEquals("附近 天安门东 约 61米", ((TextView) first.findViewById(R.id.positionId)).getText().toString());
		assertEquals("首:05:00", ((TextView) first.findViewById(R.id.firstTime)).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Each pass writes a latitude into "geoLat" and pulls to refresh; both a distant latitude
		// and a removed one (null) must end in the no-lines toast and an empty list.
		// ShadowToast.reset clears earlier toasts so the toast waited for belongs to this pass.
		for (String lat : new String[] { "31.23", null }) { // far away, then no position at all
			App.prefs().edit().putString("geoLat", lat).commit();
			ShadowToast.reset();
			App.pull(near, false);
			App.waitForToast("未查询到周边线路信息");
			assertEquals(0, App.count(near.getRefreshableView()));
		}

		// Putting App.LAT back, the value registration stored, lets the next refresh find lines
		// again.
		App.prefs().edit().putString("geoLat", String.valueOf(App.LAT)).commit();
		App.pull(near, false);
		App.waitForToast("刷新完成....");
		// From this screen LinesDetails gets lineId, the nearest station as nowName, and flag
		// false; LineSearch opens it with flag true instead.
		Intent line = App.tapAndOpen(App.row(near.getRefreshableView(), 0), LinesDetails.class).getIntent();
		assertEquals("1", line.getStringExtra("lineId"));
		assertEquals("天安门东", line.getStringExtra("nowName"));
		assertFalse(line.getBooleanExtra("flag", true));
	}

	@Test
	public void aMalformedAnswerClosesTheDialogAndAPausedScreenListensForFixesAgain() throws Exception {
		// App.start runs before App.fake, so only requests made after this point can meet the
		// incomplete "<Line" body.
		MainActivity main = App.start();
		HttpServer fake = App.fake("<Line");
		try {
			ActivityController<NearTrafficActivity> screen = App.tapAndOpen(main.findViewById(R.id.imageButton1Id),
					NearTrafficActivity.class);
			// The expected text uses an ASCII comma, unlike the full-width comma awaited by
			// StartTest and StationSearchTest, so each toast must match its own screen's string
			// exactly.
			App.waitForToast("加载失败,请稍后再试");
			assertFalse(ShadowDialog.getLatestDialog().isShowing());

			ShadowLocationManager location = shadowOf((LocationManager) App.app().getSystemService(Context.LOCATION_SERVICE));
			// The listener count before and after a pause/resume cycle must be equal: the cycle
			// may neither leave the screen without a listener nor add a second one.
			int listening = location.getLocationUpdateListeners().size();
			screen.pause().resume();
			assertEquals(listening, location.getLocationUpdateListeners().size());
		} finally {
			// Stops the HttpServer from App.fake with no delay and starts TransitServer, even when
			// an assertion above has failed.
			fake.stop(0);
			TransitServer.start();
		}
	}

	@Test
	public void aLineLeftBeforeItsRepliesFailIsLeftAlone() throws Exception {
		ListView near = ((PullToRefreshListView) nearby().findViewById(R.id.pulltoListViewId)).getRefreshableView();
		// App.hold returns a latch; the details screen is opened while the server is stopped, then
		// paused, stopped and destroyed before the latch is released, so every failed reply
		// arrives after the activity is gone. The test passes if nothing throws.
		CountDownLatch release = App.hold();
		TransitServer.stop();
		try {
			App.tapAndOpen(App.row(near, 0), LinesDetails.class).pause().stop().destroy();
			Thread.sleep(200); // the requests are sent from a thread of their own
			release.countDown();
			App.drain();
		} finally {
			// A second countDown is harmless: once a CountDownLatch reaches zero it stays there.
			release.countDown();
			TransitServer.start();
		}
	}

	@Test
	public void theDetailsNumberTheStationsMarkTheCurrentOneAndSwitchModeAndDirection() throws Exception {
		LinesDetails screen = line();
		assertEquals("1路", ((TextView) screen.findViewById(R.id.linesDetailTitleId)).getText().toString());
		ListView stations = (ListView) screen.findViewById(R.id.lineDetailStationsId);
		assertEquals(7, App.count(stations));
		// Station numbers start at 1, so the row at index 3 shows "4"; that row is also the
		// current station and the only red name checked, with its neighbour white.
		assertEquals("4", ((TextView) App.row(stations, 3).findViewById(R.id.stationButtonId)).getText().toString());
		assertEquals(Color.RED, ((TextView) App.row(stations, 3).findViewById(R.id.stationNameTextViewId)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) App.row(stations, 2).findViewById(R.id.stationNameTextViewId)).getCurrentTextColor());

		View map = screen.findViewById(R.id.mapFrameLayout), list = screen.findViewById(R.id.lineFrameLayout);
		View menu = screen.findViewById(R.id.mapMenuId);
		// The mode button opens the menu; mode3 shows the map alone and closes the menu, mode1
		// shows map and list together, mode2 the list alone.
		tap(screen, R.id.modeId);
		assertEquals(View.VISIBLE, menu.getVisibility());
		tap(screen, R.id.mode3Id);
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(View.VISIBLE, map.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		tap(screen, R.id.modeId);
		tap(screen, R.id.mode1Id);
		assertEquals(View.VISIBLE, map.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		tap(screen, R.id.modeId);
		tap(screen, R.id.mode2Id);
		assertEquals(View.GONE, map.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());

		View tapped = App.row(stations, 5);
		// Tapping row 5 moves the red highlight there and turns row 3 back to white.
		stations.performItemClick(tapped, 5, 5);
		assertEquals(Color.RED, ((TextView) tapped.findViewById(R.id.stationNameTextViewId)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) App.row(stations, 3).findViewById(R.id.stationNameTextViewId)).getCurrentTextColor());

		// Switching direction reverses the station list: the first and last names trade places.
		tap(screen, R.id.changeLineDetails);
		assertEquals("建国门", station(stations, 0));
		assertEquals("复兴门", station(stations, 6));
	}

	@Test
	public void theMapDrawsTheTrackAndNumberedStationsCentresATappedOneAndRedrawsForTheOtherDirection() throws Exception {
		LinesDetails screen = line();
		tap(screen, R.id.modeId);
		tap(screen, R.id.mode1Id);
		AMap map = stationsDrawn(screen);
		// The track has 13 points while there are seven stations, so the polyline carries points
		// between stations; markers follow list order from 复兴门 at 0 to 建国门 at 6.
		assertEquals(13, map.getPolylines().get(0).getPoints().size());
		List<Marker> markers = map.getMapScreenMarkers();
		assertEquals("复兴门", markers.get(0).getTitle());
		assertEquals("建国门", markers.get(6).getTitle());

		ListView stations = (ListView) screen.findViewById(R.id.lineDetailStationsId);
		// Tapping row 5 must move the camera target onto that station's coordinates, matched to
		// within 1e-9, and open that marker's info window.
		stations.performItemClick(App.row(stations, 5), 5, 5);
		shadowOf(Looper.getMainLooper()).idle();
		LatLng target = map.getCameraPosition().target;
		assertEquals(39.9080, target.latitude, 1e-9);
		assertEquals(116.4180, target.longitude, 1e-9);
		assertTrue(markers.get(5).isInfoWindowShown());

		tap(screen, R.id.changeLineDetails);
		// Polls until the map again has seven markers and the first is 建国门, the terminus at the
		// other end.
		App.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<Marker> redrawn = map.getMapScreenMarkers();
				return redrawn.size() == 7 && redrawn.get(0).getTitle().equals("建国门");
			}
		});
		assertEquals("复兴门", map.getMapScreenMarkers().get(6).getTitle());
	}

	@Test
	public void aRecreatedListAndMapLoadTheLineOnce() throws Exception {
		final List<Throwable> crashes = new ArrayList<Throwable>();
		// Collects exceptions thrown on any thread without a handler of its own, so a crash in a
		// background reply fails the final assertion instead of passing unseen.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				crashes.add(e);
			}
		});
		try {
			LinesDetails screen = line();
			tap(screen, R.id.modeId);
			tap(screen, R.id.mode1Id);
			ShadowToast.reset();
			// Recreating the list fragment must load the line again without any toast, give seven
			// rows, and hand the map fragment arguments with 13 "X" entries and 7 "Title" entries.
			App.recreate(screen, R.id.lineFrameLayout);
			Thread.sleep(200); // the requests are sent from a thread of their own
			App.drain();
			Thread.sleep(200);
			assertEquals(null, App.latestToast());
			assertEquals(7, App.count((ListView) screen.findViewById(R.id.lineDetailStationsId)));
			Bundle stations = screen.getSupportFragmentManager().findFragmentById(R.id.mapFrameLayout).getArguments();
			assertEquals(13, stations.getStringArrayList("X").size());
			assertEquals(7, stations.getStringArrayList("Title").size());

			// Recreating the map fragment from those arguments must draw the same 13-point track.
			App.recreate(screen, R.id.mapFrameLayout);
			AMap map = stationsDrawn(screen);
			assertEquals(13, map.getPolylines().get(0).getPoints().size());
			assertEquals(new ArrayList<Throwable>(), crashes);
		} finally {
			// Clears the default handler so later tests do not report into this test's list.
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
	}
}
