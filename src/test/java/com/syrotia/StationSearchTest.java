/*
 * Robolectric tests for station search, its history of visited stations, and the station screen
 * that lists the lines through a station. open enters station search from the third main-screen
 * button, and results looks the result list up again on each call because the tests reopen the
 * screen. Tests that stop TransitServer start it again in finally, and App.hold returns a latch
 * that holds replies back until counted down, used here to check that a reply arriving late is
 * ignored or causes no failure.
 */
package com.syrotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.example.syrotia.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import waitbus.TransitServer;

@RunWith(RobolectricTestRunner.class)
public class StationSearchTest {

	private static StationSearch open(MainActivity main) {
		return App.tapAndOpen(main.findViewById(R.id.imageButton3Id), StationSearch.class).get();
	}

	private static ListView results(StationSearch screen) {
		// Looked up on every call rather than kept, since a reopened screen has a new list view.
		return ((PullToRefreshListView) screen.findViewById(R.id.stationSearchPullToRefreshId)).getRefreshableView();
	}

	@Test
	public void aSearchListsTheMatchingStationsPageByPageAndARowOpensTheStation() throws Exception {
		StationSearch screen = open(App.start());
		App.search(screen, R.id.stationSearchNameId, "门");
		PullToRefreshListView results = (PullToRefreshListView) screen.findViewById(R.id.stationSearchPullToRefreshId);
		// The first page brings 20 stations, a pull-up adds 4 for 24, and a further pull-up only
		// shows the end-of-list toast.
		LineSearchTest.waitForRows(results.getRefreshableView(), 20);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		App.pull(results, true);
		LineSearchTest.waitForRows(results.getRefreshableView(), 24);
		App.pull(results, true);
		App.waitForToast("已经到底啦...");

		Intent station = App.tapAndOpen(App.row(results.getRefreshableView(), 0), StationContent.class).getIntent();
		assertEquals("复兴门", station.getStringExtra("stationName"));
		// The first result opens StationContent with the station's name and id as extras.
		assertEquals("101", station.getStringExtra("stationId"));
	}

	@Test
	public void aFailedPageEndsTheRefreshAndANewSearchIgnoresTheRepliesOfTheOldOne() throws Exception {
		StationSearch screen = open(App.start());
		App.search(screen, R.id.stationSearchNameId, "门");
		PullToRefreshListView results = (PullToRefreshListView) screen.findViewById(R.id.stationSearchPullToRefreshId);
		LineSearchTest.waitForRows(results.getRefreshableView(), 20);
		TransitServer.stop();
		try {
			// A page that fails while the server is down must show the full-width-comma failure
			// toast and end the pull-up refresh.
			App.pull(results, true);
			App.waitForToast("加载失败，请稍后再试");
			assertFalse(results.isRefreshing());
		} finally {
			TransitServer.start();
		}

		CountDownLatch release = App.hold();
		try {
			// Two searches are sent while replies are held; after the latch is released the list
			// must settle on the 2 rows for "天安门", never on the longer "门" result that the first
			// search would bring.
			App.search(screen, R.id.stationSearchNameId, "门");
			App.search(screen, R.id.stationSearchNameId, "天安门");
		} finally {
			release.countDown();
		}
		LineSearchTest.waitForRows(results(screen), 2);
	}

	@Test
	public void anEmptyQueryAndAStationThatIsNotThereSaySo() throws Exception {
		StationSearch screen = open(App.start());
		App.search(screen, R.id.stationSearchNameId, "");
		// Read straight away without waiting, so the empty-query toast is shown before App.search
		// returns.
		assertEquals("输入的信息不能为空..", App.latestToast());
		App.search(screen, R.id.stationSearchNameId, "无此站");
		App.waitForToast("暂无该站点信息..");
	}

	@Test
	public void visitedStationsAreListedOnceNewestFirstUntilAllAreDeleted() throws Exception {
		MainActivity main = App.start();
		StationSearch screen = open(main);
		App.search(screen, R.id.stationSearchNameId, "天安门");
		LineSearchTest.waitForRows(results(screen), 2);
		// Visits rows 1, 0 and 1 again; the history must list two stations, the most recently
		// opened first: 天安门东, then 天安门西.
		for (int row : new int[] { 1, 0, 1 }) {
			App.tapAndOpen(App.row(results(screen), row), StationContent.class);
		}

		screen = open(main);
		ListView history = (ListView) screen.findViewById(R.id.stationNearSearch);
		assertEquals(2, App.count(history));
		assertEquals("天安门东", App.tapAndOpen(App.row(history, 0), StationContent.class).getIntent().getStringExtra("stationName"));
		assertEquals("天安门西", App.tapAndOpen(App.row(history, 1), StationContent.class).getIntent().getStringExtra("stationName"));

		screen.findViewById(R.id.stationSearchDeleteAll).performClick();
		// Confirming delete-all empties the history now and on the next opening of the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, App.count(history));
		assertEquals(0, App.count((ListView) open(main).findViewById(R.id.stationNearSearch)));
	}

	@Test
	public void aStationListsTheLinesThroughItAndARowOpensTheLineWithTheStationMarked() throws Exception {
		App.start();
		// StationContent is built directly with station name and id, so no search is needed to
		// reach it.
		StationContent screen = Robolectric.buildActivity(StationContent.class,
				new Intent(App.app(), StationContent.class).putExtra("stationName", "天安门东").putExtra("stationId", "104"))
				.setup().get();
		assertEquals("天安门东", ((TextView) screen.findViewById(R.id.stationContentId)).getText().toString());
		ListView lines = (ListView) screen.findViewById(R.id.stationContentFragmentListView);
		// Five lines pass through 天安门东; row 1 opens LinesDetails for 6路 with this station as
		// nowName and flag false.
		LineSearchTest.waitForRows(lines, 5);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Intent line = App.tapAndOpen(App.row(lines, 1), LinesDetails.class).getIntent();
		assertEquals("6路", line.getStringExtra("lineNumber"));
		assertEquals("天安门东", line.getStringExtra("nowName"));
		assertFalse(line.getBooleanExtra("flag", true));

		ShadowToast.reset();
		// Recreating the fragment must load the lines again without a toast and show the same five
		// rows.
		App.recreate(screen, R.id.stationContentFrameId);
		App.drain();
		assertEquals(null, App.latestToast());
		assertEquals(5, App.count((ListView) screen.findViewById(R.id.stationContentFragmentListView)));
	}

	@Test
	public void aStationLeftBeforeItsReplyFailsIsLeftAlone() throws Exception {
		App.start();
		CountDownLatch release = App.hold();
		TransitServer.stop();
		try {
			// Only stationName is passed; the screen is paused, stopped and destroyed while the
			// server is down and replies are held, then released, so the failure arrives after the
			// activity is gone. Passing means nothing threw.
			Robolectric.buildActivity(StationContent.class,
					new Intent(App.app(), StationContent.class).putExtra("stationName", "天安门东")).setup().pause().stop().destroy();
			release.countDown();
			App.drain();
		} finally {
			release.countDown();
			TransitServer.start();
		}
	}
}
