/*
 * Reacts to a broadcast by checking the active network and showing a short toast when no usable
 * connection exists.
 */
package com.brasavo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connMagager = (ConnectivityManager)context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMagager.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network; the toast also shows when a network
		// exists but is unavailable or is neither connected nor connecting.
		if(networkInfo == null || !networkInfo.isAvailable() || !networkInfo.isConnectedOrConnecting()){
			Toast.makeText(context, "网络不可用...", Toast.LENGTH_SHORT).show();
		}
	}
}
