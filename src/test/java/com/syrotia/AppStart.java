package com.syrotia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import waitbus.TransitServer;

/**
 * The app's start (README): starts the transit server replacement, launches the app as a first launch with a
 * location fix, lets the registration finish, prints the main screen and the SessionId, and saves the screen as
 * target/main-screen.png. Not a test: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		// The server is stopped in finally, so a failed launch or a failed write of the picture
		// still leaves it stopped.
		try {
			View screen = App.start().getWindow().getDecorView();
			StringBuilder shown = new StringBuilder();
			texts(screen, shown);
			System.out.println("Main screen:" + shown);
			System.out.println("SessionId: " + App.prefs().getString("SessionId", null) + " from "
					+ App.prefs().getString("IP", null) + ":" + App.prefs().getString("Port", null));
			// The bitmap takes the decor view's laid-out size. A zero width or height would make
			// createBitmap throw.
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(picture));
			File file = new File("target/main-screen.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				// PNG is lossless, so the quality of 100 is ignored.
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture of the screen: " + file.getAbsolutePath());
		} finally {
			TransitServer.stop();
		}
	}

	/**
	 * Appends " [text]" for every visible TextView, depth first in child order. A view that is not
	 * VISIBLE hides its whole subtree.
	 */
	private static void texts(View view, StringBuilder shown) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			shown.append(" [").append(((TextView) view).getText()).append(']');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
