/*
 * Shows a no-network screen and records in the "bb" preferences that it was shown, by writing
 * no_net as true. It closes itself on start when launched with a true "flag" extra. Tapping
 * reConnect opens the system wireless settings.
 */
package com.syrotia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.example.syrotia.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

//无网络Activity
public class NoNetActivity extends Activity {

	@ViewInject(R.id.reConnect)
	private TextView reConnect;

	private boolean flag;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_net_layout);
		ViewUtils.inject(this);
		// "bb" is the same preferences file StationSearch opens; commit writes synchronously, so
		// no_net is stored before onCreate returns.
		prefs = getSharedPreferences("bb", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("no_net", true).commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read on every start, not only on creation, so the launching intent's extra is checked
		// each time the screen returns to view; a missing extra gives false and the screen stays.
		flag = getIntent().getBooleanExtra("flag", false);
		if (flag) {
			finish();
		}
	}

	@OnClick(R.id.reConnect)
	public void reConnect(View view) {
		// This screen stays on the back stack under the settings screen.
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		startActivity(intent);
	}
}
