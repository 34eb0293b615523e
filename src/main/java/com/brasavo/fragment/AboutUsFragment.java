/*
 * Shows a static page inflated from a layout, with no logic or state of its own.
 */
package com.brasavo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.syrotia.R;

/**
 * 关于我们：应用名称和简介
 */
public class AboutUsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.about_us_fragment, container, false);
	}
}
