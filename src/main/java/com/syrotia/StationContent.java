/*
 * Shows one station, named by the launching intent. It opens a loading dialog and saves the
 * station id and name as a history row through xUtils DbUtils. It then puts the name in the title
 * and places a StationContentFragment in the frame. The fragment reports back through
 * StationContentCallBack.response, and a true value closes the dialog; the back button finishes
 * with a custom animation.
 */
package com.syrotia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.syrotia.R;
import com.brasavo.callBack.StationContentCallBack;
import com.brasavo.db.DBUser_Station;
import com.brasavo.fragment.StationContentFragment;
import com.brasavo.utils.ProgressDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class StationContent extends FragmentActivity implements
		StationContentCallBack {

	@ViewInject(R.id.stationContentTurnBackId)
	private ImageButton imageButton;

	private String stationName;
	private String stationId;
	//内容布局管理器
	private FragmentManager manager;
	private FragmentTransaction transaction;
	@ViewInject(R.id.stationContentFrameId)
	private FrameLayout frameLayout;

	@ViewInject(R.id.stationContentId)
	private TextView textView;

	private DbUtils db;

	private ProgressDialog dia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_conent);

		// The dialog opens before injection and intent reading and stays until response(true)
		// arrives.
		dia = ProgressDialog.show(this, "正在加载请稍后");
		dia.show();

		ViewUtils.inject(this);

		Intent intent = getIntent();
		stationName = intent.getStringExtra("stationName");
		stationId = intent.getStringExtra("stationId");

		try {
			db = DbUtils.create(this);
			DBUser_Station db_station = new DBUser_Station();
			db_station.setStationId(stationId);
			db_station.setStationName(stationName);
			// A new row is saved on each visit, even for a station already stored; StationSearch
			// keeps one row per name when it lists them. Any failure is printed and the screen
			// still loads.
			db.save(db_station);
		} catch (Exception e) {
			e.printStackTrace();
		}

		textView.setText(stationName);

		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		int id = frameLayout.getId();
		StationContentFragment scFragment = new StationContentFragment();
		transaction.replace(id, scFragment);
		transaction.commit();
		
		//设置点击传递值
		Bundle bundle = new Bundle();
		//站点名
		bundle.putString("stationName", stationName);
		// Arguments are attached after commit; commit only schedules the transaction, so the
		// fragment is created later on the main thread with this bundle.
		scFragment.setArguments(bundle);
	}

	@OnClick(R.id.stationContentTurnBackId)
	public void stationContentTurnBack(View view) {
		finish();
		// Called right after finish so the in/out pair replaces the default closing animation.
		overridePendingTransition(R.anim.in, R.anim.out);
	}

	@Override
	public void response(boolean b) {
		// A false value leaves the loading dialog showing.
		if (b) {
			dia.dismiss();
		}
	}
}
