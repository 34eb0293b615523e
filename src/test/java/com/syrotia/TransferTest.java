/*
 * Drives the transfer-planning screen under Robolectric. Each test opens the screen from the start
 * screen, then fills the start and end through the place picker. It checks the plans the stub
 * route planner lists, the swap of the two ends, the toasts for repeated, unknown and unserved
 * places, and the detail screen a plan opens. Device fixes are simulated through the shadow
 * LocationManager. The stub searches answer by posting to the main looper, so the looper must be
 * idled, or rows waited for, before any assertion on what those answers fill in.
 */
package com.syrotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.example.syrotia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {

	/**
	 * Taps imageButton4Id on a freshly started app and takes the TransferChangerActivity that this
	 * tap opens; every test starts here.
	 */
	private static TransferChangerActivity open() throws Exception {
		return App.tapAndOpen(App.start().findViewById(R.id.imageButton4Id), TransferChangerActivity.class).get();
	}

	/** Focuses a field, searches the place picker for the name and picks the row; row 0 is 我的位置. */
	private static void pick(TransferChangerActivity screen, int field, String name, int row) throws Exception {
		// Idling after the row click runs whatever the pick posted, such as the plan search,
		// before the caller asserts.
		choose(screen, field, name, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks as pick does, but leaves what the pick starts waiting on the main looper. */
	private static void choose(TransferChangerActivity screen, int field, String name, int row) throws Exception {
		// Focusing a start or end field opens the picker panel; idling lets the focus handler run
		// before the panel's visibility is checked.
		screen.findViewById(field).requestFocus();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.SecondViewId).getVisibility());
		ListView places = (ListView) screen.findViewById(R.id.ListView_nav_search_list_poi);
		// With a null name, the picker's rows are clicked as they stand, which is how row 0 is
		// picked. With a name, the posted answer is awaited until the list shows two rows: row 0
		// and at least one match.
		if (name != null) {
			App.search(screen, R.id.startNameSecondTime, name);
			LineSearchTest.waitForRows(places, 2);
		}
		// Position and id are both the row index; the clicked view is the row's own view from
		// App.row.
		places.performItemClick(App.row(places, row), row, row);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a network fix stamped with the current wall-clock and elapsed-realtime time. The stub
	 * location proxy listens only on the network provider, so this is the fix the app receives,
	 * and idling delivers it.
	 */
	private static void locate(double lng, double lat) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLongitude(lng);
		fix.setLatitude(lat);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) App.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickedPlacesAreSearchedAndTheSwapSearchesTheOtherWay() throws Exception {
		TransferChangerActivity screen = open();
		pick(screen, R.id.startNameId, "复兴门", 1);
		// Picking only the start returns to the first view and prompts for the end by toast
		// instead of searching.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.firstView).getVisibility());
		assertEquals("复兴门", ((EditText) screen.findViewById(R.id.startNameId)).getText().toString());
		assertEquals("请选择终点", App.latestToast());

		// With both ends set, the plan search starts. Its answer is awaited until the plan list
		// shows 8 rows, and the progress dialog must be closed by then.
		pick(screen, R.id.endNameId, "建国门", 1);
		ListView plans = (ListView) screen.findViewById(R.id.transferchangeListViewId);
		LineSearchTest.waitForRows(plans, 8);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Row 0 is a direct 1路 ride with no walk; row 3 is a plan with one transfer, from 1路 to
		// 地铁1号线.
		assertEquals("1路", text(App.row(plans, 0), R.id.linePlaningId));
		assertTrue(text(App.row(plans, 0), R.id.travelledId).startsWith("直达 , 乘车6站, 步行约0.0米, 共耗时约"));
		assertEquals("1路→地铁1号线", text(App.row(plans, 3), R.id.linePlaningId));
		assertTrue(text(App.row(plans, 3), R.id.travelledId).startsWith("1次换乘, 乘车6站"));

		// The swap exchanges the two names, so the start latitude saved in preferences is now that
		// of 建国门, 39.9087. The plans are then searched the other way.
		screen.findViewById(R.id.changeStation).performClick();
		assertEquals("建国门", ((EditText) screen.findViewById(R.id.startNameId)).getText().toString());
		assertEquals("复兴门", ((EditText) screen.findViewById(R.id.endNameId)).getText().toString());
		assertEquals("39.9087", App.prefs().getString("startGeoLat", null));
		// The list is looked up again and awaited afresh, since the swap starts a new search; 1路
		// still comes first in the reverse direction.
		plans = (ListView) screen.findViewById(R.id.transferchangeListViewId);
		LineSearchTest.waitForRows(plans, 8);
		assertEquals("1路", text(App.row(plans, 0), R.id.linePlaningId));
	}

	@Test
	public void theSamePlaceTwiceMyPositionAndAnUnservedPositionAreAnswered() throws Exception {
		TransferChangerActivity screen = open();
		pick(screen, R.id.startNameId, "复兴门", 1);
		// Picking the same place for both ends gives the walk-there toast instead of a plan
		// search.
		pick(screen, R.id.endNameId, "复兴门", 1);
		assertEquals("起点与终点距离很近，您可以步行前往", App.latestToast());
		// Refocusing the end field reopens the picker with the last picked name still in its
		// search box.
		screen.findViewById(R.id.endNameId).requestFocus();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("复兴门", ((EditText) screen.findViewById(R.id.startNameSecondTime)).getText().toString());
		// A name no station contains gives the no-data toast and leaves the list with only its
		// fixed first row.
		App.search(screen, R.id.startNameSecondTime, "无此地");
		App.waitForToast("对不起，没有搜索到相关数据");
		assertEquals(1, App.count((ListView) screen.findViewById(R.id.ListView_nav_search_list_poi)));
		// The picker's back button returns to the first view without finishing the activity.
		screen.findViewById(R.id.changeTurnBackId).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.firstView).getVisibility());
		assertFalse(screen.isFinishing());

		// The same no-data toast was just shown, so the toast record is cleared and the next wait
		// cannot be met by the earlier one.
		ShadowToast.reset();
		// Picking row 0 before any fix also gives the no-data toast.
		pick(screen, R.id.startNameId, null, 0); // before any fix
		App.waitForToast("对不起，没有搜索到相关数据");
		// After a fix at App.LNG, App.LAT, row 0 fills in 我的位置 and saves App.LAT as the start
		// latitude string. Because the end is still 复兴门, it also starts a plan search that fills 8
		// rows.
		locate(App.LNG, App.LAT);
		pick(screen, R.id.startNameId, null, 0);
		assertEquals("我的位置", ((EditText) screen.findViewById(R.id.startNameId)).getText().toString());
		assertEquals(String.valueOf(App.LAT), App.prefs().getString("startGeoLat", null));
		LineSearchTest.waitForRows((ListView) screen.findViewById(R.id.transferchangeListViewId), 8);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the app asks for a fix every 5 s
		// This position is one no line of the test data serves, so the route stub returns no
		// plans. The screen toasts no data and still closes its progress dialog.
		locate(121.47, 31.23);
		pick(screen, R.id.startNameId, null, 0);
		App.waitForToast("对不起，没有搜索到相关数据");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aSearchAnsweredAfterASwapReplacedItIsLeftAlone() throws Exception {
		TransferChangerActivity screen = open();
		pick(screen, R.id.startNameId, "复兴门", 1);
		// choose leaves the plan search started by the end pick waiting on the looper, so the swap
		// runs before that answer arrives. After idling, the start must still read 建国门, showing
		// that the earlier answer did not undo the swap.
		choose(screen, R.id.endNameId, "建国门", 1);
		screen.findViewById(R.id.changeStation).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		LineSearchTest.waitForRows((ListView) screen.findViewById(R.id.transferchangeListViewId), 8);
		assertEquals("建国门", ((EditText) screen.findViewById(R.id.startNameId)).getText().toString());
	}

	@Test
	public void aPlanOpensItsWalkRideAndDestinationRowsWithAMapOfItsEnds() throws Exception {
		TransferChangerActivity screen = open();
		// The start is the fix at App.LAT, App.LNG, picked through row 0; the end is 东直门.
		locate(App.LNG, App.LAT);
		pick(screen, R.id.startNameId, null, 0);
		pick(screen, R.id.endNameId, "东直门", 1);
		ListView plans = (ListView) screen.findViewById(R.id.transferchangeListViewId);
		LineSearchTest.waitForRows(plans, 8);
		// Clicking plan 0 opens TransferChangeContent; idling lets it fill its step list and map.
		plans.performItemClick(App.row(plans, 0), 0, 0);
		TransferChangeContent content = App.opened(TransferChangeContent.class).get();
		shadowOf(Looper.getMainLooper()).idle();

		// The detail title repeats the line text of the plan row that was clicked.
		assertEquals(text(App.row(plans, 0), R.id.linePlaningId), text(content.getWindow().getDecorView(), R.id.changeContentTitleId));
		ListView steps = (ListView) content.findViewById(R.id.transferFragmentListView);
		// The four step rows are: a walk from the current position (61 m, the stub's whole-metre
		// straight-line walk to the boarding station), the 1路 ride, the 地铁2号线 ride arriving at
		// 东直门, and the end row.
		assertEquals("您的位置", text(App.row(steps, 0), R.id.nowPosition));
		assertEquals("61米", text(App.row(steps, 0), R.id.walkDistanceId));
		assertEquals(View.VISIBLE, App.row(steps, 0).findViewById(R.id.walkLayoutId).getVisibility());
		assertEquals("1路", text(App.row(steps, 1), R.id.busLineId));
		assertEquals("地铁2号线", text(App.row(steps, 2), R.id.busLineId));
		assertEquals("东直门", text(App.row(steps, 2), R.id.arriveStationId));
		assertEquals(4, App.count(steps));
		assertEquals("终点", text(App.row(steps, 3), R.id.nowPosition));

		View map = content.findViewById(R.id.changemapFrameLayout), list = content.findViewById(R.id.changelineFrameLayout);
		// changeModeId opens the mode menu, and the menu is reopened before each choice.
		// changeMode1Id shows both map and list, changeMode3Id hides the list, and changeMode2Id
		// hides the map.
		content.findViewById(R.id.changeModeId).performClick();
		assertEquals(View.VISIBLE, content.findViewById(R.id.changeMapMenuId).getVisibility());
		content.findViewById(R.id.changeMode1Id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, map.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		// The map stub keeps markers in the order they were added: the first at the start
		// latitude, App.LAT, and the second at the end, longitude 116.4339. The camera centres on
		// the start.
		AMap aMap = ((MapView) content.findViewById(R.id.map)).getMap();
		List<Marker> ends = aMap.getMapScreenMarkers();
		assertEquals(App.LAT, ends.get(0).getPosition().latitude, 1e-9);
		assertEquals(116.4339, ends.get(1).getPosition().longitude, 1e-9);
		assertEquals(App.LNG, aMap.getCameraPosition().target.longitude, 1e-9);
		content.findViewById(R.id.changeModeId).performClick();
		content.findViewById(R.id.changeMode3Id).performClick();
		assertEquals(View.GONE, list.getVisibility());
		content.findViewById(R.id.changeModeId).performClick();
		content.findViewById(R.id.changeMode2Id).performClick();
		assertEquals(View.GONE, map.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());

		// The back button of the detail screen finishes it.
		content.findViewById(R.id.changeContentTurnBackId).performClick();
		assertTrue(content.isFinishing());
	}
}
