/*
 * Answers connectivity questions from the system ConnectivityManager, which manager looks up again
 * on each call.
 */
package com.brasavo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class NetConnectUtils {

	/**
	 * 是否有已连接的网络
	 */
	public static boolean isNetworkConnect(Context context) {
		NetworkInfo info = manager(context).getActiveNetworkInfo();
		// With no active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * 是否连接了WIFI
	 */
	public static boolean isWifiConnect(Context context) {
		NetworkInfo info = manager(context).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null WIFI info, as on a device without WIFI, also counts as not connected.
		return info != null && info.isConnected();
	}

	private static ConnectivityManager manager(Context context) {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
