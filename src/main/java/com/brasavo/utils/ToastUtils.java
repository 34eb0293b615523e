/*
 * Static UI helpers: a double-click guard that keeps the last accepted click time in a shared
 * field, and a long, centered toast with white text on black.
 */
package com.brasavo.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * toast类
 */
public class ToastUtils {
	private static long lastClickTime;

	/**
	 * 防止快速双击
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Only accepted clicks update lastClickTime. With clicks at 1000 and 1500 ms, the second
		// returns true and the stored time stays 1000. A click at 1900 ms gives a gap of 900 and
		// is accepted. A gap of zero or less is also accepted.
		if (0 < timeD && timeD < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 在屏幕中央显示黑底白字的提示
	 * 
	 * @param context
	 * @param str
	 */
	public static void showToast(Context context, String str) {
		TextView textView = new TextView(context);
		textView.setBackgroundColor(Color.BLACK);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(15);
		textView.setPadding(10, 10, 10, 10);
		textView.setText(str);
		Toast toastView = new Toast(context);
		toastView.setDuration(Toast.LENGTH_LONG);
		toastView.setGravity(Gravity.CENTER, 0, 0);
		toastView.setView(textView);
		toastView.show();
	}
}
