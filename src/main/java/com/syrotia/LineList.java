/*
 * Shows a bus list layout whose only wired control is a back button. xUtils injects the button and
 * routes its click to turnBack, which closes the activity with the in/out animation.
 */
package com.syrotia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.example.syrotia.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LineList extends Activity {
	@ViewInject(R.id.lineListId)
	private ImageButton imageButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buslist);
		ViewUtils.inject(this);
	}
	@OnClick(R.id.lineListId)
	public void turnBack(View view){
		this.finish();
		overridePendingTransition(R.anim.in,R.anim.out);
	}
}
