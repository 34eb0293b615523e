/*
 * Hosts the city-change screen. A progress dialog is shown first, then the header is titled, its
 * back button is set to close the activity, and a ChangeCityFragment is placed in the header's
 * frame. The dialog stays up until the ChangeCityCallBack response arrives, and that response
 * dismisses it whatever boolean it carries.
 */
package com.syrotia;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.syrotia.R;
import com.brasavo.callBack.ChangeCityCallBack;
import com.brasavo.fragment.ChangeCityFragment;
import com.brasavo.utils.ProgressDialog;

public class ChangeCityActivity extends FragmentActivity implements ChangeCityCallBack{
	private FrameLayout frameLayout;
	private ImageButton imageButton;
	private TextView textView;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private ProgressDialog dia;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_city_layout);
		// Shown before the fragment is committed so it covers the fragment's loading; dia must be
		// set before response can be called, since response dismisses it.
		dia = ProgressDialog.show(this, "正在加载请稍后..");
		dia.show();
		manager = getSupportFragmentManager();
		// The transaction is opened here but committed only at the end of onCreate, after the
		// frame it targets has been looked up.
		transaction = manager.beginTransaction();
		textView = (TextView) findViewById(R.id.changeCityInclude).findViewById(R.id.mineTitleId);
		imageButton = (ImageButton) findViewById(R.id.changeCityInclude).findViewById(R.id.mineTurnBackId);
		frameLayout = (FrameLayout) findViewById(R.id.changeCityInclude).findViewById(R.id.mineFrameId);
		textView.setText("更换城市");
		imageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in,R.anim.out);
			}
		});
		int id = frameLayout.getId();
		transaction.replace(id, new ChangeCityFragment());
		transaction.commit();
		
	}

	@Override
	public void response(boolean b) {
		// The flag is ignored: success and failure both just close the dialog.
		dia.dismiss();
	}
}
