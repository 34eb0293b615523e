/*
 * Shows one transfer route: the title and content come from the intent, with a line fragment and a
 * map fragment in two frames and a pop-up menu to switch between them. onCreate gives the line
 * fragment the content and the list_X/list_Y lists and gives the map fragment the chosen position.
 * Only the line fragment is added at first. setHandler has to be called before onStart, which
 * sends list_content through that handler; response(x, y) later sends x and y through the same
 * handler. The field type holds the current mode so each mode click knows which frame to hide or
 * show.
 */
package com.syrotia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.syrotia.R;
import com.brasavo.callBack.TransferLineFragmentCallBack;
import com.brasavo.fragment.TransferChangeLineFragment;
import com.brasavo.fragment.TransferChangeMapFragment;
import com.brasavo.model_other.TransferContent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

//换乘详细内容显示
public class TransferChangeContent extends FragmentActivity implements
		TransferLineFragmentCallBack {

	@ViewInject(R.id.changeContentTurnBackId)
	private ImageButton changeTurnBack;
	@ViewInject(R.id.changeModeId)
	private ImageButton changeMode;
	@ViewInject(R.id.changeContentTitleId)
	private TextView contentTitle;
	@ViewInject(R.id.changelineFrameLayout)
	private FrameLayout lineFrame;
	@ViewInject(R.id.changemapFrameLayout)
	private FrameLayout mapFrame;
	@ViewInject(R.id.changeMapMenuId)
	private LinearLayout linearLayout;

	private FragmentManager manager;

	private TransferChangeLineFragment lineFragment;
	private TransferChangeMapFragment mapFragment;

	private Animation mAnimation;

	private Handler handler;

	/**
	 * Replaced in onCreate by the intent's parcelable list; the empty list is only the starting
	 * value.
	 */
	private ArrayList<TransferContent> list_content = new ArrayList<TransferContent>();

	/**
	 * Traced through the click methods: 1 shows both frames, 2 only the line frame, 3 only the map
	 * frame; 2 matches the start, where only the line fragment is added.
	 */
	private int type = 2;

	// 上一个activity传递过来的X,Y值
	private ArrayList<String> list_X = new ArrayList<String>();
	private ArrayList<String> list_Y = new ArrayList<String>();
	// 线路X，Y值
	private ArrayList<String> list_X2 = new ArrayList<String>();
	private ArrayList<String> list_Y2 = new ArrayList<String>();
	// 换乘点X，Y值
	private ArrayList<String> list_Z2 = new ArrayList<String>();

	private ArrayList<String> list_X3 = new ArrayList<String>();
	private ArrayList<String> list_Y3 = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_content);
		ViewUtils.inject(this);

		Intent intent = getIntent();
		// 显示布局嵌套
		contentTitle.setText(intent.getStringExtra("title").trim());
		Bundle bundle = new Bundle();
		bundle.putString("content", intent.getStringExtra("content").trim());
		
		// The coordinate lists pass to the line fragment unchanged.
		bundle.putStringArrayList("list_X", intent.getStringArrayListExtra("list_X"));
		bundle.putStringArrayList("list_Y", intent.getStringArrayListExtra("list_Y"));

		lineFragment = new TransferChangeLineFragment();
		lineFragment.setArguments(bundle);

		list_content = intent.getParcelableArrayListExtra("list_content");

		System.out.println("intent传值得到list" + list_content.toString());
		// 第一次进入显示
		mapFragment = new TransferChangeMapFragment();
		Bundle mapBundle = new Bundle();
		mapBundle.putInt("position", intent.getIntExtra("position", 0));
		// Built here but added only when mode 1 or 3 is chosen; a missing position extra gives 0.
		mapFragment.setArguments(mapBundle);

		manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.changelineFrameLayout, lineFragment);
		transaction.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Sent on every start, so the handler gets list_content again each time the screen comes
		// back into view; the list travels in obj.
		Message mess = Message.obtain();
		mess.obj = list_content;
		handler.sendMessage(mess);
	}

	@OnClick(R.id.changeContentTurnBackId)
	public void turnBack(View view) {
		finish();
		overridePendingTransition(R.anim.in, R.anim.out);
	}

	@OnClick(R.id.changeModeId)
	public void menuContent(View view) {
		showView();
	}

	// type用于判断成显示
	@OnClick(R.id.changeMode1Id)
	public void mode1Click(View v) {
		linearLayout.setVisibility(View.GONE);

		// Coming from mode 2 the map frame is added beside the line frame, and coming from mode 3
		// the line frame is added beside the map, so both end up visible.
		if (type == 2) {
			mapFrame.setVisibility(View.VISIBLE);
		} else if (type == 3) {
			lineFrame.setVisibility(View.VISIBLE);
		}

		// isVisible is false while the fragment is not added, so it is placed only when it is not
		// already showing, as it is in mode 3.
		if (!mapFragment.isVisible()) {
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.replace(R.id.changemapFrameLayout, mapFragment);
			transaction.commit();
		}
		type = 1;
	}

	@OnClick(R.id.changeMode2Id)
	public void mode2Click(View v) {
		linearLayout.setVisibility(View.GONE);

		// From mode 3 the line frame also has to be shown again, since mode 3 hid it.
		if (type == 1) {
			mapFrame.setVisibility(View.GONE);
		} else if (type == 3) {
			mapFrame.setVisibility(View.GONE);
			lineFrame.setVisibility(View.VISIBLE);
		}
		type = 2;
	}

	@OnClick(R.id.changeMode3Id)
	public void mode3Click(View v) {
		linearLayout.setVisibility(View.GONE);

		if (type == 1) {
			lineFrame.setVisibility(View.GONE);
		} else if (type == 2) {
			lineFrame.setVisibility(View.GONE);
			mapFrame.setVisibility(View.VISIBLE);
		}

		// Replaces even when the map fragment is already showing, so the same instance is placed
		// again.
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.changemapFrameLayout, mapFragment);
		transaction.commit();
		type = 3;
	}

	private void showView() {

		// Toggles the menu, playing the show or hide animation that matches the new visibility.
		if (linearLayout.getVisibility() == View.GONE) {
			linearLayout.setVisibility(View.VISIBLE);
			mAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.menu_anim);
			linearLayout.startAnimation(mAnimation);
		} else {
			linearLayout.setVisibility(View.GONE);
			mAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.menu_gone);
			linearLayout.startAnimation(mAnimation);
		}
	}

	// 回调函数传递值
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public void response(String x, String y) {
		// Coordinates go in the data Bundle rather than obj, so the receiver can tell them apart
		// from the list message sent in onStart.
		Message mess = Message.obtain();
		Bundle bundle =new Bundle();
		bundle.putString("x", x);
		bundle.putString("y", y);
		mess.setData(bundle);
		handler.sendMessage(mess);
	}
}
