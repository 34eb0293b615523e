package com.syrotia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import waitbus.TransitServer;

/** Drives the app as a user would: the server replacement, a location fix, taps, and waiting for answers. */
final class App {
	/** Beside 天安门东: a few lines pass within 1 km. */
	static final double LNG = 116.4010, LAT = 39.9080;

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return app().getSharedPreferences("bb", Context.MODE_PRIVATE);
	}

	/** Starts the server replacement and lets the requests earlier tests left behind finish, away from this test. */
	static void serve() throws Exception {
		// draining after the start lets requests that earlier tests left waiting reach the fresh
		// server and finish now.
		TransitServer.start();
		drain();
		// This reset comes after the drain so toasts from those leftover answers are not seen by
		// this test.
		ShadowToast.reset();
	}

	/** Lets the requests sent so far finish and their callbacks run: requests run one after another. */
	static void drain() throws Exception {
		// This is an array so the anonymous callback can set it. It is read here after the looper
		// runs the callback.
		final boolean[] answered = { false };
		// The request joins the same queue as the app's own requests. Success and failure both
		// count, since only the order matters.
		new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://127.0.0.1:8686/waitbus/app/overall/GetCities",
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						answered[0] = true;
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						answered[0] = true;
					}
				});
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answered[0];
			}
		});
	}

	/** Serves the body to every request on the server replacement's address instead of it; stop it and start the replacement again. */
	static HttpServer fake(final String body) throws Exception {
		// The replacement is stopped first so the fake can bind its port.
		TransitServer.stop();
		// The fake takes the same address, so the app's requests reach it unchanged.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", TransitServer.PORT), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The length counts UTF-8 bytes, not chars. For example, "北京" is 2 chars but 6
				// bytes.
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	/** Keeps the app's requests waiting behind one that is answered only when the returned latch is counted down. */
	static CountDownLatch hold() throws Exception {
		final CountDownLatch release = new CountDownLatch(1);
		// Port 0 picks any free port, apart from the replacement's.
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					// This blocks the server thread until release. Because requests run in turn,
					// every later app request waits behind it.
					release.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				// 204 with a length of -1 sends no body at all.
				exchange.sendResponseHeaders(204, -1);
				exchange.close();
				// The server stops itself after answering, so each hold serves one request.
				server.stop(0);
			}
		});
		server.start();
		// The request is sent before returning so the queue is already blocked when the caller
		// makes the app send.
		new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://127.0.0.1:" + server.getAddress().getPort() + "/",
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
		return release;
	}

	/** Takes the fragment in the container off the screen and back, as a return from the back stack would. */
	static void recreate(FragmentActivity screen, int container) {
		FragmentManager fragments = screen.getSupportFragmentManager();
		Fragment fragment = fragments.findFragmentById(container);
		fragments.beginTransaction().detach(fragment).commit();
		// Running each transaction at once finishes the detach, which destroys the view, before
		// the attach builds a new one.
		fragments.executePendingTransactions();
		fragments.beginTransaction().attach(fragment).commit();
		fragments.executePendingTransactions();
	}

	/** Launches the app with a network location fix and waits for the registration to store its SessionId. */
	static MainActivity start() throws Exception {
		serve();
		LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// The provider is enabled before setup so it is already on when the activity starts.
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLongitude(LNG);
		fix.setLatitude(LAT);
		fix.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		extras.putString("city", "北京市");
		extras.putString("citycode", "010");
		fix.setExtras(extras);
		// The location is simulated only after setup, once the activity exists.
		shadowOf(locationManager).simulateLocation(fix);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return prefs().getString("SessionId", null) != null;
			}
		});
		return main;
	}

	/** Idles the main looper until the condition holds, while requests run on their own thread. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// The loop gives up after 10 s of wall time. Each round idles 20 ms of looper time, then
		// sleeps 10 ms so request threads can run.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
		}
		// This is reached only when the condition never held within 10 s.
		fail("timed out");
	}

	static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(latestToast());
			}
		});
	}

	/** The latest toast's text, also for the toasts ToastUtils makes with a view of its own. */
	static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		// A toast with a view of its own has no text in the shadow, so its TextView is read
		// instead.
		if (toast != null && toast.getView() instanceof TextView) {
			return ((TextView) toast.getView()).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the view and opens the activity it started, as the system would. */
	static <T extends Activity> ActivityController<T> tapAndOpen(View view, Class<T> screen) {
		// Under Robolectric, startActivity only records the intent, and opened builds the activity
		// from it.
		view.performClick();
		return opened(screen);
	}

	/** Opens the activity the app started last, as the system would. */
	static <T extends Activity> ActivityController<T> opened(Class<T> screen) {
		// The looper is idled first so that a start posted to it gets recorded.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity consumes the intent, so each start can be opened only once.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		// This fails when nothing was started or another screen was, with the intent in the
		// message.
		if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
			fail("expected " + screen.getName() + ", got " + intent);
		}
		// setup runs create, start, postCreate, resume and visible with the app's own intent.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Types into a search field and presses the keyboard's search key. */
	static void search(Activity screen, int fieldId, String text) {
		EditText field = (EditText) screen.findViewById(fieldId);
		field.requestFocus();
		// The focus is set in the shadow too, so getCurrentFocus returns the field as it would
		// with a real keyboard.
		shadowOf(screen).setCurrentFocus(field);
		field.setText(text);
		// This calls the field's editor listener just as the keyboard's search key would.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row the list's own adapter makes for a position, as the list would show it. */
	static View row(ListView list, int position) {
		Adapter adapter = list.getAdapter();
		// Lists with headers wrap their adapter. Unwrapping makes position count from the first
		// data row, not the header.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// A null convertView always makes a fresh row.
		return adapter.getView(position, null, list);
	}

	static int count(ListView list) {
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount()
				: adapter.getCount();
	}

	/** Drags the list down from its top, or up from its end, far enough to refresh. */
	static void pull(PullToRefreshListView view, boolean fromEnd) throws Exception {
		ListView list = view.getRefreshableView();
		// The list must sit at its edge to pull. Footers are left out: with 12 items and 1 footer,
		// the end selects index 10.
		list.setSelection(fromEnd ? list.getCount() - 1 - list.getFooterViewsCount() : 0);
		// Measure and layout apply the selection now instead of on a later frame.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// The drag is 60 moves of 10 px, 600 px in all: down from the top, or up from the end.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f, step = fromEnd ? -10 : 10;
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 60; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
		}
		// The UP comes at 610 ms, 10 ms after the last move, releasing the drag so the refresh
		// starts.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 610, MotionEvent.ACTION_UP, x, y + step * 60, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private App() {
	}
}
