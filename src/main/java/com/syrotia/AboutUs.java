/*
 * Shows an about page. It sets the title of the header included in the layout, makes that header's
 * back button close the activity with the in/out animation pair, and places a new AboutUsFragment
 * into the header's frame.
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
import com.brasavo.fragment.AboutUsFragment;

public class AboutUs extends FragmentActivity {
	private FrameLayout frame;
	private ImageButton imageButton;
	private TextView textView;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		// Each view is looked up inside the included AboutUsMineId layout, so ids that other
		// screens' headers also use resolve to this screen's copy.
		frame = (FrameLayout) findViewById(R.id.AboutUsMineId).findViewById(R.id.mineFrameId);
		textView = (TextView) findViewById(R.id.AboutUsMineId).findViewById(R.id.mineTitleId);
		textView.setText("关于我们");
		imageButton = (ImageButton) findViewById(R.id.AboutUsMineId).findViewById(R.id.mineTurnBackId);
		imageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutUs.this.finish();
				overridePendingTransition(R.anim.in,R.anim.out);
			}
		});
		//加载Fragment
		int id = frame.getId();
	    manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		transaction.replace(id, new AboutUsFragment());
		transaction.commit();
	}
}
