/*
 * Lists the bus lines that pass a named station, fetched from a server. onActivityCreated builds a
 * small XML body naming the station from the arguments. It forms the FindLinesByStation URL from
 * the IP, Port and SessionId in the "bb" preferences and POSTs the body through xUtils HttpUtils.
 * The parsed reply refills the list the adapter shows. The host, which must implement
 * StationContentCallBack, gets response(true) when a request ends while the fragment is attached,
 * whether or not it succeeded.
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
import android.widget.ListView;
import android.widget.Toast;

import com.example.syrotia.R;
import com.brasavo.adapter.StationContentAdapter;
import com.brasavo.callBack.StationContentCallBack;
import com.brasavo.model_3.PositionLineList;
import com.brasavo.utils.Urls;
import com.brasavo.utils.XmlAnalyze;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class StationContentFragment extends Fragment {
	/**
	 * Request body, cleared by buildStationBody before each build.
	 */
	private StringBuffer contentIn = new StringBuffer();
	private ListView listView;
	/**
	 * The same list instance is given to the adapter, so replies empty and refill it in place
	 * rather than replacing it.
	 */
	private List<PositionLineList> lists = new ArrayList<PositionLineList>();
	private StationContentAdapter adapter;
	private SharedPreferences prefs;
	private StationContentCallBack mCallBack; // 接口回调获取服务器是否有新值的
	private String stationName;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This cast throws ClassCastException unless the host implements StationContentCallBack.
		mCallBack = (StationContentCallBack) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.station_content_fragment,
				container, false);

		listView = (ListView) view
				.findViewById(R.id.stationContentFragmentListView);

		Bundle bundle = getArguments();
		stationName = bundle.getString("stationName");
		adapter = new StationContentAdapter(lists, getActivity()
				.getApplicationContext(), stationName);
		listView.setAdapter(adapter);
		prefs = getActivity().getSharedPreferences("bb",
				Context.MODE_PRIVATE);

		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		buildStationBody();
		// Any missing preference is formatted into the URL as the text null.
		String url = String.format(
				"http://%s:%s/waitbus/app/mobile/FindLinesByStation?SessionId=%s", prefs.getString("IP", null),
				prefs.getString("Port", null),prefs.getString("SessionId", null));
		upLoad(url, new String(contentIn), Urls.FindLinesByStationIdType);
	}

	/**
	 * 以POST方式发送xml请求并解析返回结果
	 * 
	 * @param url
	 *            请求地址
	 * @param xmlBody
	 *            要发送的xml
	 * @param type
	 *            解析类型
	 */
	public void upLoad(String url, String xmlBody, final int type) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "text/xml"); // 设置消息头
		try {
			// The body is sent as UTF-8 to match its XML declaration; if the encoding exception is
			// caught, only its stack trace is printed and no request is sent.
			StringEntity bodyEntity = new StringEntity(xmlBody, "UTF-8"); // 默认utf-8
			// 设置请求的实体 将需要上传的xml文件写到请求实体中一并发送
			params.setBodyEntity(bodyEntity);
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						// 请求失败
						@Override
						public void onFailure(HttpException error, String msg) {
							Log.i("info", error.toString() + msg);
							// 页面已离开时不再处理
							if (getActivity() == null) {
								return;
							}
							// response(true) is sent on failure too, so it marks a finished
							// request, not a successful one.
							mCallBack.response(true);
							Toast.makeText(
									getActivity().getApplicationContext(),
									"刷新未完成请稍后再试..", Toast.LENGTH_SHORT).show();

						}

						@Override
						// 请求成功
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String str = responseInfo.result; // responseInfo.result
																// 返回的xml字符串
							System.out.println("返回的xml" + str);
							if (getActivity() == null) {
								return;
							}
							// 再次加载时替换原有的线路
							lists.removeAll(lists);
							// type selects how XmlAnalyze parses the reply; str.getBytes uses the
							// platform default charset. An empty result leaves the list empty and
							// shows a toast instead.
							lists.addAll(XmlAnalyze.Analyze(str.getBytes(),type));
							if (lists.size() > 0) {
								System.out.println("lists" + lists);
								adapter.notifyDataSetChanged();
								mCallBack.response(true);
							} else {
								mCallBack.response(true);
								Toast.makeText(
										getActivity().getApplicationContext(),
										"刷新未成功请稍后再试..", Toast.LENGTH_SHORT)
										.show();
							}
						}

					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	// 将输入的拼接成xml字符串
	private void buildStationBody() {
		// Example: the name A&B gives <Station Name="A&amp;B"/> inside the Message element.
		contentIn.setLength(0);
		contentIn.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		contentIn.append("<Message>");
		contentIn.append("<Station Name=\"");
		contentIn.append(escapeXml(stationName));
		contentIn.append("\"/> </Message>");
		System.out.println(contentIn);
	}

	// 转义xml属性值中的特殊字符
	private static String escapeXml(String value) {
		// A null name returns null, which StringBuffer.append writes as the text null.
		if (value == null) {
			return null;
		}
		// & is replaced first so the ampersands added by the later replacements are not escaped
		// twice; e.g. "<a>" becomes "&lt;a&gt;".
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

}
