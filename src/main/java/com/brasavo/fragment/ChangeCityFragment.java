/*
 * Shows a list of cities downloaded from the server, marks the city saved under cityName in the bb
 * preferences, and reports the load outcome to the hosting activity. onAttach takes the activity
 * as the callback, onCreateView inflates the layout and injects the ListView, and
 * onActivityCreated builds the adapter and then starts getCities, so the list exists before the
 * request runs. A successful non-empty load refreshes the adapter and enables row taps. A tap
 * shows a check image on that row after hiding the previous one.
 */
package com.brasavo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.syrotia.R;
import com.brasavo.adapter.ChangeCitysAdapter;
import com.brasavo.callBack.ChangeCityCallBack;
import com.brasavo.model_1.Cities;
import com.brasavo.utils.ProgressDialog;
import com.brasavo.utils.Urls;
import com.brasavo.utils.XmlAnalyze;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ChangeCityFragment extends Fragment {

	@ViewInject(R.id.changeCityListViewId)
	private ListView listView;
	private ChangeCitysAdapter adapter;
	private List<Cities> list_cities = new ArrayList<Cities>();
	/**
	 * Check-mark ImageViews that may be visible: first those the adapter reports, later the one
	 * last tapped. hideCheckedView hides only the first entry.
	 */
	private List<ImageView> list_View = new ArrayList<ImageView>();
	private ImageView imageView;
	@SuppressWarnings("unused")
	private ImageView imageView2;
	private ProgressDialog dia;
	private ChangeCityCallBack callBack;
	private SharedPreferences prefs;
	private int count = 1;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity must implement ChangeCityCallBack, otherwise this cast throws
		// ClassCastException when the fragment attaches.
		callBack = (ChangeCityCallBack)activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.change_city_fragment, null);
		// Binds the @ViewInject fields from the inflated view; listView stays null until this call
		// runs.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prefs = getActivity().getSharedPreferences("bb", Context.MODE_PRIVATE);
		// The value is null when no city has been saved, and the adapter receives it as the city
		// to mark.
		String name = prefs.getString("cityName", null);
		adapter = new ChangeCitysAdapter(getActivity()
				.getApplicationContext(), list_cities,name,
				new ChangeCitysAdapter.AdapterCallBack() {

					@Override
					public void response(List<ImageView> list) {

						// Keeps the check images the adapter reports, so the first tap's
						// hideCheckedView can hide the first of them.
						list_View.addAll(list);
					}
				});
		listView.setAdapter(adapter);
		getCities("http://app.transit.example:8686/waitbus/app/overall/GetCities");
	}

	/**
	 * Fetches the city XML asynchronously. The fragment may be detached by the time a handler
	 * runs, so both handlers check getActivity() before using it.
	 */
	public void getCities(String url) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 页面已离开时不再处理
						if (getActivity() == null) {
							return;
						}
						String str = responseInfo.result;
						// GetCitiesType selects the city parser; results are appended, so a second load would
						// duplicate cities.
						list_cities.addAll(XmlAnalyze.Analyze(str.getBytes(), Urls.GetCitiesType));
						// An empty parse counts as a failure: a toast is shown, the host receives
						// false, and no click listener is installed.
						if (list_cities.size() > 0) {
							adapter.notifyDataSetChanged();
							callBack.response(true);
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									//将ImageView显示出来
									hideCheckedView();
							       // Shows the check mark of the clicked row after hideCheckedView
							       // has hidden the previous one.
							       imageView = (ImageView) view.findViewById(R.id.clickId);
							       imageView.setVisibility(View.VISIBLE);
							     // Example: if the adapter reported one image, the first tap hides
							     // it, empties the list and stores the tapped row's image.
							     // list_View then holds exactly one view for the next tap.
							     list_View.add(imageView);
								}

							});
						} else {
							Toast.makeText(
									getActivity().getApplicationContext(),
									"加载失败,请稍后再试..", Toast.LENGTH_SHORT).show();
							callBack.response(false);
						}
					}
					private void hideCheckedView(){
						if(list_View.size() > 0){
							imageView = list_View.get(0);
							imageView.setVisibility(View.GONE);
							// removeAll with the list itself empties it, so any entries after
							// index 0 are dropped without being hidden.
							list_View.removeAll(list_View);
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("info", "GetCities的方法中下载失败了！！");
						// The failure is logged even when the fragment is detached; only the toast
						// and the host callback are skipped, because getActivity() would be null.
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity().getApplicationContext(),
								"加载失败,请稍后再试", Toast.LENGTH_SHORT).show();
						callBack.response(false);

					}
				});
	}

}
