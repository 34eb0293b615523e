/*
 * Hosts MineFragment in a container under the title "我", with a back button that closes the
 * screen. Views are bound by xUtils annotation injection, which runs after setContentView and
 * before titleTextView is used.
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
import com.brasavo.fragment.MineFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MineActivity extends FragmentActivity {
	@ViewInject(R.id.mineTurnBackId)
	private ImageButton imageButton;
	@ViewInject(R.id.mineTitleId)
	private TextView titleTextView;
	@ViewInject(R.id.mineFrameId)
	private FrameLayout frameLayout;
	private FragmentManager manager;
	private FragmentTransaction fts;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_layout);
		ViewUtils.inject(this);
		titleTextView.setText("我");
		
		manager = getSupportFragmentManager();
		fts = manager.beginTransaction();
		fts.replace(R.id.mineFrameId, new MineFragment());
		fts.commit();
	}

	@OnClick(R.id.mineTurnBackId)
	public void turnBack(View view){
		finish();
		overridePendingTransition(R.anim.in, R.anim.out);
	}
	
}
