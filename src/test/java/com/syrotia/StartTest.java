/*
 * Robolectric tests for app start-up: registration with the server, the six main-screen buttons,
 * failure and no-network paths, the connectivity receiver, and the static download helpers. Tests
 * that build MainActivity themselves call App.serve first and then stop TransitServer or bring up
 * another HttpServer, starting TransitServer again in finally. Results are read back from the
 * app's preferences, the toasts shown, Robolectric's started-activity queue, and the log lines the
 * helpers write.
 */
package com.syrotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.brasavo.application.DownLoadApplication;
import com.brasavo.utils.GetCities;
import com.brasavo.utils.Upload;
import com.brasavo.utils.Urls;
import com.example.syrotia.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import waitbus.TransitServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void registrationStoresTheFixAndTheServersSessionAndTheButtonsOpenTheScreens() throws Exception {
		MainActivity main = App.start();
		assertEquals("127.0.0.1", App.prefs().getString("IP", null));
		assertEquals("8686", App.prefs().getString("Port", null));
		// Registration must store a SessionId of exactly 36 characters, alongside the server
		// address, the city and the location fix as strings equal to App.LAT and App.LNG.
		assertEquals(36, App.prefs().getString("SessionId", "").length());
		assertEquals("北京市", App.prefs().getString("cityName", null));
		assertEquals("010", App.prefs().getString("cityId", null));
		assertEquals(String.valueOf(App.LAT), App.prefs().getString("geoLat", null));
		assertEquals(String.valueOf(App.LNG), App.prefs().getString("geoLng", null));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		int[] buttons = { R.id.imageButton1Id, R.id.imageButton2Id, R.id.imageButton3Id, R.id.imageButton4Id,
				R.id.imageButton5Id, R.id.imageButton6Id };
		Class<?>[] screens = { NearTrafficActivity.class, LineSearch.class, StationSearch.class,
				TransferChangerActivity.class, LineList.class, MineActivity.class };
		// getNextStartedActivity removes the intent it returns, so each pass sees only the screen
		// started by its own button, paired by index with the screens array.
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aFailedStepClosesItsDialogAndSaysSo() throws Exception {
		App.serve();
		TransitServer.stop();
		try {
			// MainActivity is built directly instead of via App.start, so registration itself
			// meets the stopped server; the failure toast (full-width comma) must close the dialog
			// and no SessionId may be stored.
			Robolectric.buildActivity(MainActivity.class).setup();
			App.waitForToast("加载失败，请稍后再试");
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals(null, App.prefs().getString("SessionId", null));
		} finally {
			TransitServer.start();
		}
	}

	@Test
	public void aReplyWithoutAMessageClosesTheDialogAndSaysSo() throws Exception {
		App.serve();
		// A reply with no Message element must take the same failure path as no server at all.
		HttpServer fake = App.fake("<Reply/>");
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			App.waitForToast("加载失败，请稍后再试");
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			fake.stop(0);
			TransitServer.start();
		}
	}

	@Test
	public void withoutNetworkTheNoNetworkScreenOpensAndLeadsToTheWirelessSettings() throws Exception {
		App.serve();
		ConnectivityManager connectivity = (ConnectivityManager) App.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, start-up opens NoNetActivity instead of registering.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent noNet = shadowOf(main).getNextStartedActivity();
		assertEquals(NoNetActivity.class.getName(), noNet.getComponent().getClassName());

		NoNetActivity screen = Robolectric.buildActivity(NoNetActivity.class, noNet).setup().get();
		// The reconnect button opens the wireless settings and keeps the no-network screen open.
		screen.findViewById(R.id.reConnect).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
		assertFalse(screen.isFinishing());

		// Started with flag true, NoNetActivity finishes at once.
		ActivityController<NoNetActivity> flagged = Robolectric.buildActivity(NoNetActivity.class,
				new Intent(App.app(), NoNetActivity.class).putExtra("flag", true)).setup();
		assertTrue(flagged.get().isFinishing());
	}

	@Test
	public void theReceiverSaysWhenTheNetworkGoes() throws Exception {
		App.serve();
		ConnectivityManager connectivity = (ConnectivityManager) App.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// The connectivity broadcast is delivered on the main looper, so idling it lets the
		// receiver show its toast before it is read.
		App.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络不可用...", App.latestToast());
	}

	@Test
	public void theHelpersFillTheirListsFromTheServer() throws Exception {
		App.serve();
		Upload.upLoad("http://app.transit.example:8686/waitbus/app/platform/regist", "<Message/>", 19);
		// Downloading the cities twice must leave five entries, not ten, because the second
		// download replaces the list.
		GetCities.getCities(Urls.GETCITIES);
		GetCities.getCities(Urls.GETCITIES); // a second download replaces the first
		DownLoadApplication.upLoad("http://app.transit.example:8686/waitbus/app/mobile/GetNearLines",
				"<Message><GPS X=\"" + App.LNG + "\" Y=\"" + App.LAT + "\"/></Message>", 4);
		App.drain();
		assertEquals("北京市", GetCities.list.get(0).getCityName());
		assertEquals(5, GetCities.list.size());
		assertNotNull(DownLoadApplication.list.get(0));
		// requests run in the order sent, so Upload's answer came before the others
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// No log line may report an upload failure from any of the three requests.
			assertFalse(item.msg.contains("上传服务器方法失败"));
		}
	}

	@Test
	public void aRequestTheServerRefusesEndsInTheFailureCallback() throws Exception {
		App.serve();
		// Clears the static list first so entries left by earlier requests cannot hide whether
		// this refused request added anything.
		DownLoadApplication.list.clear();
		DownLoadApplication.upLoad("http://app.transit.example:8686/waitbus/app/mobile/GetRealBuses", "<Message/>", 7);
		App.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
					// Waits for this exact failure log line, which marks the failure callback
					// having run; the list must then still be empty.
					if (item.msg.equals("在Upload方法中上传服务器方法失败")) {
						return true;
					}
				}
				return false;
			}
		});
		assertTrue(DownLoadApplication.list.isEmpty());
	}
}
