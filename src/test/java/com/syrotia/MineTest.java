/*
 * Robolectric tests for the "me" screen and what opens from it: city change, about-us, and the
 * line list reached from the main screen. mine opens the screen from the sixth main-screen button;
 * check reads whether a city row's check mark is visible. One test calls ChangeCitysAdapter
 * directly to pin down which check mark its callback receives when the same row is built twice.
 */
package com.syrotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasavo.adapter.ChangeCitysAdapter;
import com.brasavo.model_1.Cities;
import com.example.syrotia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import waitbus.TransitServer;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

	private static MineActivity mine(MainActivity main) {
		return App.tapAndOpen(main.findViewById(R.id.imageButton6Id), MineActivity.class).get();
	}

	private static int check(ListView cities, int row) {
		// Returns View.VISIBLE or View.GONE for the check mark in the given row.
		return App.row(cities, row).findViewById(R.id.clickId).getVisibility();
	}

	@Test
	public void changeCityListsTheCitiesWithTheCurrentOneCheckedAndATapMovesTheCheck() throws Exception {
		MineActivity mine = mine(App.start());
		assertEquals("我", ((TextView) mine.findViewById(R.id.mineTitleId)).getText().toString());
		ChangeCityActivity screen = App.tapAndOpen(mine.findViewById(R.id.changeCityLayoutId), ChangeCityActivity.class).get();
		assertEquals("更换城市", ((TextView) screen.findViewById(R.id.mineTitleId)).getText().toString());
		ListView cities = (ListView) screen.findViewById(R.id.changeCityListViewId);
		// Five cities load; 北京市 is first and checked, being the stored current city, while row 2
		// starts unchecked.
		LineSearchTest.waitForRows(cities, 5);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("北京市", ((TextView) App.row(cities, 0).findViewById(R.id.citysId)).getText().toString());
		assertEquals(View.VISIBLE, check(cities, 0));
		assertEquals(View.GONE, check(cities, 2));

		// Tapping row 2 moves the check there and removes it from row 0, so only one row is
		// checked at a time.
		cities.performItemClick(App.row(cities, 2), 2, 2);
		assertEquals(View.VISIBLE, check(cities, 2));
		assertEquals(View.GONE, check(cities, 0));

		screen.findViewById(R.id.mineTurnBackId).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theCurrentCitysRowAskedForAgainWhileMeasuringHandsOverTheCheckThatIsShown() {
		// Two cities with 北京市 given as current; only that row is expected to carry a check handed
		// to the callback.
		List<Cities> cities = new ArrayList<Cities>();
		for (String name : new String[] { "北京市", "上海市" }) {
			Cities city = new Cities();
			city.setCityName(name);
			cities.add(city);
		}
		final List<ImageView> checks = new ArrayList<ImageView>();
		ChangeCitysAdapter adapter = new ChangeCitysAdapter(App.app(), cities, "北京市", new ChangeCitysAdapter.AdapterCallBack() {
			@Override
			public void response(List<ImageView> list) {
				checks.addAll(list);
			}
		});
		// Row 0 is built twice, as a measuring pass would do, and row 1 once; the callback must
		// end up with exactly one image, the check of the second row-0 view, neither the discarded
		// first one nor a duplicate.
		adapter.getView(0, null, null); // measuring
		View shown = adapter.getView(0, null, null);
		adapter.getView(1, null, null);
		assertEquals(Collections.singletonList(shown.findViewById(R.id.clickId)), checks);
	}

	@Test
	public void aFailedCityLoadClosesTheDialogAndSaysSo() throws Exception {
		MineActivity mine = mine(App.start());
		// The server stops after the "me" screen is open, so only the city request fails; the
		// toast uses the ASCII-comma form of the failure text.
		TransitServer.stop();
		try {
			App.tapAndOpen(mine.findViewById(R.id.changeCityLayoutId), ChangeCityActivity.class);
			App.waitForToast("加载失败,请稍后再试");
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			TransitServer.start();
		}
	}

	@Test
	public void aboutUsOpensFromMeAndBackClosesItAndMe() throws Exception {
		MineActivity mine = mine(App.start());
		AboutUs about = App.tapAndOpen(mine.findViewById(R.id.aboutUsLayoutId), AboutUs.class).get();
		View bar = about.findViewById(R.id.AboutUsMineId);
		assertEquals("关于我们", ((TextView) bar.findViewById(R.id.mineTitleId)).getText().toString());
		// Back on about-us finishes that screen only; the "me" screen finishes on its own back
		// button.
		bar.findViewById(R.id.mineTurnBackId).performClick();
		assertTrue(about.isFinishing());
		mine.findViewById(R.id.mineTurnBackId).performClick();
		assertTrue(mine.isFinishing());
	}

	@Test
	public void theLineListClosesWithItsBackButton() throws Exception {
		LineList lines = App.tapAndOpen(App.start().findViewById(R.id.imageButton5Id), LineList.class).get();
		// On the line list screen the lineListId view itself is the back button and finishes the
		// activity.
		lines.findViewById(R.id.lineListId).performClick();
		assertTrue(lines.isFinishing());
	}
}
