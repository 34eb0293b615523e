/*
 * Inflates the personal page and lets xUtils bind the two @OnClick methods to their rows. Each
 * method opens its screen through turnTo with the same transition animation.
 */
package com.brasavo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.syrotia.R;
import com.syrotia.AboutUs;
import com.syrotia.ChangeCityActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * “我”的内容：更换城市、关于我们
 */
public class MineFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mine_fragment, container, false);
		// The click handlers are wired only by this injection on the inflated view, so without it
		// neither row responds.
		ViewUtils.inject(this, view);
		return view;
	}

	@OnClick(R.id.changeCityLayoutId)
	public void changeCity(View v) {
		turnTo(ChangeCityActivity.class);
	}

	@OnClick(R.id.aboutUsLayoutId)
	public void aboutUs(View v) {
		turnTo(AboutUs.class);
	}

	private void turnTo(Class<?> activity) {
		startActivity(new Intent(getActivity(), activity));
		// overridePendingTransition takes effect only when called right after startActivity, so
		// these two calls must stay in this order.
		getActivity().overridePendingTransition(R.anim.in, R.anim.out);
	}
}
