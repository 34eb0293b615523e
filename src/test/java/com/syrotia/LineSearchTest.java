/*
 * Robolectric tests for line search, its history of visited lines, and the local storage behind
 * that history. Searches are typed through App.search and results are read from a pull-to-refresh
 * list that pages on pull-up. waitForRows is shared with the other test classes in this package
 * and polls until a list has an adapter and an exact row count. Row taps go through
 * App.tapAndOpen, and the tests read the intent it returns to check the extras LinesDetails
 * receives.
 */
package com.syrotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.brasavo.db.DBParent;
import com.brasavo.db.LineSearchDBHelper;
import com.brasavo.model_2.LineList;
import com.example.syrotia.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LineSearchTest {

	static void waitForRows(final ListView list, final int rows) throws Exception {
		App.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter check comes first so App.count is never asked about a list that has
				// no adapter yet.
				return list.getAdapter() != null && App.count(list) == rows;
			}
		});
	}

	private static LineSearch open(MainActivity main) {
		// The second main-screen button leads to line search.
		return App.tapAndOpen(main.findViewById(R.id.imageButton2Id), LineSearch.class).get();
	}

	@Test
	public void aSearchListsTheMatchingLinesPageByPageAndARowOpensTheLine() throws Exception {
		LineSearch screen = open(App.start());
		App.search(screen, R.id.searchNameId, "路");
		PullToRefreshListView results = (PullToRefreshListView) screen.findViewById(R.id.lineSearchPullToRefreshId);
		// The first page brings 20 rows, a pull-up adds the remaining 3 for 23, and a further
		// pull-up only shows the end-of-list toast.
		waitForRows(results.getRefreshableView(), 20);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		App.pull(results, true);
		waitForRows(results.getRefreshableView(), 23);
		App.pull(results, true);
		App.waitForToast("已经到底啦...");

		Intent line = App.tapAndOpen(App.row(results.getRefreshableView(), 0), LinesDetails.class).getIntent();
		assertEquals("1路", line.getStringExtra("lineNumber"));
		assertEquals("1", line.getStringExtra("lineId"));
		assertEquals("建国门", line.getStringExtra("toName"));
		// Rows from a search open LinesDetails with flag true, together with line number, id and
		// the direction's end station as toName.
		assertTrue(line.getBooleanExtra("flag", false));
	}

	@Test
	public void anEmptyQueryAndALineThatIsNotThereSaySo() throws Exception {
		LineSearch screen = open(App.start());
		App.search(screen, R.id.searchNameId, "");
		// The empty-query toast is read straight away without waiting, so it must be shown before
		// App.search returns.
		assertEquals("输入的信息不能为空..", App.latestToast());
		App.search(screen, R.id.searchNameId, "无此线路");
		App.waitForToast("暂无该线路信息");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		PullToRefreshListView results = (PullToRefreshListView) screen.findViewById(R.id.lineSearchPullToRefreshId);
		// After a search that found nothing, a pull-up must not leave the list stuck refreshing.
		App.pull(results, true);
		assertFalse(results.isRefreshing());
	}

	@Test
	public void visitedLinesAreListedOnceNewestFirstUntilAllAreDeleted() throws Exception {
		MainActivity main = App.start();
		LineSearch screen = open(main);
		App.search(screen, R.id.searchNameId, "地铁");
		ListView results = ((PullToRefreshListView) screen.findViewById(R.id.lineSearchPullToRefreshId)).getRefreshableView();
		waitForRows(results, 3);
		// Visits rows 0, 1 and 0 again; the history must hold two entries, most recently opened
		// first, so 地铁1号线 leads and 地铁2号线 follows.
		for (int row : new int[] { 0, 1, 0 }) {
			App.tapAndOpen(App.row(results, row), LinesDetails.class);
		}

		screen = open(main);
		ListView history = (ListView) screen.findViewById(R.id.nearSearch);
		assertEquals(View.VISIBLE, history.getVisibility());
		assertEquals(2, App.count(history));
		Intent newest = App.tapAndOpen(App.row(history, 0), LinesDetails.class).getIntent();
		assertEquals("地铁1号线", newest.getStringExtra("lineNumber"));
		// Opening a line from the history passes flag false, unlike a line opened from search
		// results.
		assertFalse(newest.getBooleanExtra("flag", true));
		Intent older = App.tapAndOpen(App.row(history, 1), LinesDetails.class).getIntent();
		assertEquals("地铁2号线", older.getStringExtra("lineNumber"));

		screen.findViewById(R.id.lineSearchDeleteAll).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the delete-all dialog empties the history, hides the delete-all button, and
		// leaves the history empty when the screen is opened again.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, App.count(history));
		assertEquals(View.GONE, screen.findViewById(R.id.lineSearchDeleteAll).getVisibility());
		assertEquals(0, App.count((ListView) open(main).findViewById(R.id.nearSearch)));
	}

	@Test
	public void aLineIsStoredOnceUnderItsParentAndTheHelperEndsItsTransaction() throws Exception {
		DbUtils db = DbUtils.create(App.app());
		DBParent parent = new DBParent();
		parent.setLineNumber("1路");
		parent.setToPlace("建国门");
		parent.setLineId("1");
		parent.setFromName("复兴门");
		db.save(parent);
		try {
			// Saving the same DBParent a second time must throw DbException, leaving one stored
			// row.
			db.save(parent);
			fail("stored twice");
		} catch (DbException expected) {
		}
		assertEquals(1, db.findAll(DBParent.class).size());

		LineSearchDBHelper helper = new LineSearchDBHelper(App.app());
		helper.save(new ArrayList<LineList>(), 0);
		// Saving an empty list with 0 must still end the helper's transaction, so the database is
		// not left inside one.
		assertFalse(helper.dbHelper.getWritableDatabase().inTransaction());
	}

	@Test
	public void aLaterLaunchWithoutAHistoryTableShowsNoHistory() throws Exception {
		MainActivity main = App.start();
		// With isFirst_L false before the screen opens, the history must come up empty and the
		// delete-all button hidden rather than the screen failing.
		App.prefs().edit().putBoolean("isFirst_L", false).commit();
		LineSearch screen = open(main);
		assertEquals(0, App.count((ListView) screen.findViewById(R.id.nearSearch)));
		assertEquals(View.GONE, screen.findViewById(R.id.lineSearchDeleteAll).getVisibility());
	}
}
