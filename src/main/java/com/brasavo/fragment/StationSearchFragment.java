/*
 * Looks up bus stations whose name matches a saved search term and shows them in a list that loads
 * more rows on pull-up. A POST to CountStations comes first and gets the total number of matches.
 * Only when that reply holds a count does its success handler build and POST the first
 * FindStations page, and each later pull-up posts the next page. upLoad chains these requests by
 * its type argument, and the fragment fields carry state between them: the count, the current page
 * and the flag. Each finished request ends the refresh indicator and calls back to the host
 * activity.
 */
package com.brasavo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.example.syrotia.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brasavo.adapter.StationSearchAdapter;
import com.brasavo.callBack.SearchCallBack;
import com.brasavo.model_3.PositionList;
import com.brasavo.model_3.PositionNumber;
import com.brasavo.utils.ToastUtils;
import com.brasavo.utils.Urls;
import com.brasavo.utils.XmlAnalyze;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * First POST asks CountStations for the total number of matches (type CountStations). Only when
 * that total comes back does it page through FindStations (type FindStationsType), pageSize rows
 * at a time.
 */
public class StationSearchFragment extends Fragment {
	// 声明变量
	private StringBuffer contentIn = new StringBuffer();
	/**
	 * Request body for FindStations; it is replaced with an empty buffer before each buildPageBody
	 * call.
	 */
	private StringBuffer contentIn2 = new StringBuffer();
	/**
	 * Created on the thread that constructs the fragment; pull-up events post refreshRunnable to
	 * it.
	 */
	private Handler handler = new Handler();
	private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");// hh
														// 代表小时：0-12；HH
														// 代表小时：0-24
	private PullToRefreshListView pullListView;
	private ListView listView;
	/**
	 * PageIndex is the zero-based page number sent to the server, while pageCountNow counts pages
	 * requested and starts at 1 because page index 0 is the first page.
	 */
	private int pageSize = 20;
	private int PageIndex = 0;
	private String StationName;
	// 声明adapter
	private StationSearchAdapter adapter;
	// 声明接口对象
	private SearchCallBack mCallBack;
	// 声明list以及flag
	private List<PositionNumber> list = new ArrayList<PositionNumber>();
	/**
	 * Backs the adapter directly; each page is appended and the list is never cleared.
	 */
	private List<PositionList> list_stations = new ArrayList<PositionList>();
	/**
	 * Stays false until a FindStations reply leaves list_stations non-empty, and it decides
	 * whether a pull-up repeats the count request or asks for the next page.
	 */
	private boolean flag = false;
	private int stationsCount;
	/**
	 * Set only in the count reply handler, so page requests need a count reply first.
	 */
	private String station_url;
	private int pageCountNow = 1;
	private SharedPreferences prefs;
	private String url;
	private int loadedCount;
	private ILoadingLayout loadingLayout;

	@Override
	public void onAttach(Activity activity) {
		// The cast below throws ClassCastException unless the host activity implements
		// SearchCallBack; response(true) is called on it when a request finishes.
		super.onAttach(activity);
		// 将activity强制转成我自己定义的接口类型
		mCallBack = (SearchCallBack) activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.station_search_fragment,
				container, false);
		pullListView = (PullToRefreshListView) view
				.findViewById(R.id.stationSearchPullToRefreshId);
		// Only pulling at the list end starts a load, so onPullDownToRefresh is left empty;
		// scrolling is blocked while a page loads.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullListView.setScrollingWhileRefreshingEnabled(false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 初始化控件
		listView = pullListView.getRefreshableView();
		// Preferences "bb" supply StationName, IP, Port and SessionId; a missing value reads as
		// null, which String.format writes as "null".
		prefs = getActivity().getSharedPreferences("bb", Context.MODE_PRIVATE);
		// 初始化adapter并赋值
		adapter = new StationSearchAdapter(list_stations, getActivity()
				.getApplicationContext());
		// The adapter keeps a reference to list_stations, so later addAll plus
		// notifyDataSetChanged is enough to show new rows.
		listView.setAdapter(adapter);
		// 获取StationName
		StationName = prefs.getString("StationName", null);
		// 拼接xml
		buildCountBody();
		// 拼接服务器地址
		url = String
				.format("http://%s:%s/waitbus/app/mobile/CountStations?SessionId=%s",
						prefs.getString("IP", null),
						prefs.getString("Port", null),
						prefs.getString("SessionId", null));
		// 调用upLoad方法，传入参数
		upLoad(url, new String(contentIn), Urls.CountStations);
		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The load is posted to the handler rather than run inside the listener
						// callback.
						handler.post(refreshRunnable);
					}
				});
		loadingLayout = pullListView.getLoadingLayoutProxy(true, false);
		loadingLayout.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		loadingLayout.setRefreshingLabel("正在玩儿命加载.....");// 刷新时
		loadingLayout.setReleaseLabel("释放立即刷新");// 下来达到一定距离时，显示的提示
	}

	// 响应上拉加载
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			// No rows have arrived yet, so the count request is sent again when a station name
			// exists.
			if (flag != true) {
				if (StationName != null) {
					// 调用upLoad方法，传入参数
					upLoad(url, new String(contentIn), Urls.CountStations);

				} else {
					// 弹出提示
					ToastUtils.showToast(getActivity()
							.getApplicationContext(), "请输入您要查询的站点信息");
					// Ends the indicator here because no request was sent.
					pullListView.onRefreshComplete();
				}
			} else {
				// Rows covered so far. With 2 pages of 20, loadedCount is 40: a total of 45 loads page index
				// 2, while a total of 40 shows the end toast.
				loadedCount = pageCountNow * pageSize;
				if (loadedCount < stationsCount) {
					PageIndex++;
					pageCountNow++;
					// buildPageBody appends, so the buffer is replaced to avoid concatenating two XML
					// bodies.
					contentIn2 = new StringBuffer();
					buildPageBody();
					upLoad(station_url, new String(contentIn2), Urls.FindStationsType);
					loadingLayout.setLastUpdatedLabel("最新更新的时间"
							+ sdf.format(new Date()));
				} else if (list_stations.size() != 0 && loadedCount >= stationsCount) {
					// 弹出toast提示没有更多信息
					Toast.makeText(getActivity().getApplicationContext(),
							"已经到底啦...", Toast.LENGTH_SHORT).show();
					// Without this call the indicator would keep spinning after the end toast.
					pullListView.onRefreshComplete();
				}

			}

		}

	};

	/**
	 * type picks both the reply handling and the XmlAnalyze parse mode: CountStations for the
	 * station count, FindStationsType for a page of stations.
	 */
	public void upLoad(String url, String str, final int type) {
		// A new HttpUtils per call; send returns at once and the callback runs when the reply
		// arrives.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The XML body is sent as text/xml encoded in UTF-8.
		params.addHeader("Content-Type", "text/xml");
		StringEntity entity;
		try {
			entity = new StringEntity(str, "UTF-8");
			params.setBodyEntity(entity);
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// 页面已离开时不再处理
							if (getActivity() == null) {
								// The fragment has left its activity, so the getActivity() calls
								// below would throw NullPointerException.
								return;
							}
							String result = responseInfo.result;
							if (type == Urls.CountStations) {
								System.out.println("获取站点数量" + result);
								list.addAll(XmlAnalyze.Analyze(
										result.getBytes(), type));
								System.out.println("list" + list.toString());
								if (list.size() != 0) {
									// parseInt throws NumberFormatException if the parsed count is
									// not a decimal integer.
									stationsCount = Integer.parseInt(list
											.get(0).getResultCount());
									// 拼装第二次请求所需的xml
									contentIn2 = new StringBuffer();
									// The first page uses PageIndex 0, which a later pull-up
									// increments.
									buildPageBody();
									// 拼装第二次请求的地址
									station_url = String
											.format("http://%s:%s/waitbus/app/mobile/FindStations?SessionId=%s",
													prefs.getString("IP", null),
													prefs.getString("Port", null),
													prefs.getString("SessionId",
															null));
									// 调用upLoad
									upLoad(station_url,
											new String(contentIn2), Urls.FindStationsType);
								} else {
									// An empty count reply ends the search here and no page
									// request is sent.
									mCallBack.response(true);
									pullListView.onRefreshComplete();
									// 弹出提示
									ToastUtils
											.showToast(
													getActivity()
															.getApplicationContext(),
													"暂无该站点信息..");
								}
							} else if (type == Urls.FindStationsType) {
								System.out.println("获取站点数量" + result);
								list_stations.addAll(XmlAnalyze.Analyze(
										result.getBytes(), type));
								System.out.println("list_stations" + list_stations.toString());
								// list_stations grows across pages, so this is true once any page has had
								// rows, even if the latest reply was empty.
								if (list_stations.size() != 0) {
									adapter.notifyDataSetChanged();
									// From now on a pull-up asks for the next page instead of
									// repeating the count request.
									flag = true;
									pullListView.onRefreshComplete();
									mCallBack.response(true);
									Toast.makeText(getActivity()
											.getApplicationContext(), "刷新成功",
											Toast.LENGTH_SHORT).show();
								} else {
									mCallBack.response(true);
									pullListView.onRefreshComplete();
									// 弹出提示
									ToastUtils
											.showToast(
													getActivity()
															.getApplicationContext(),
													"暂无该站点信息..");
								}
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Logged before the detach check, so failures are recorded even after
							// the fragment leaves.
							Log.i("info", error.toString() + msg);
							if (getActivity() == null) {
								return;
							}
							mCallBack.response(true);
							pullListView.onRefreshComplete();
							// 弹出提示
							ToastUtils.showToast(getActivity()
									.getApplicationContext(), "加载失败，请稍后再试");

						}

					});
		} catch (UnsupportedEncodingException e) {
			// On this exception no request is sent and no callback runs.
			e.printStackTrace();
		}

	}

	// 拼装第一次请求所需的xml内容的方法
	private void buildCountBody() {
		// Reset first so a repeated call does not append a second message to the buffer.
		contentIn.setLength(0);
		contentIn.append("<Message>");
		contentIn.append("<Condition Name=\"");
		contentIn.append(escapeXml(StationName));
		contentIn.append("\"/> </Message>");
		System.out.println("contentIn" + contentIn);
	}

	// 拼装第二次请求所需的xml内容的方法
	private void buildPageBody() {
		// Appends to whatever contentIn2 holds, so callers give it an empty buffer first.
		contentIn2.append("<Message>");
		contentIn2.append("<Condition Name=\"");
		contentIn2.append(escapeXml(StationName));
		contentIn2.append("\" PageIndex=\"");
		contentIn2.append(PageIndex);
		contentIn2.append("\" PageSize=\"");
		contentIn2.append(pageSize);
		contentIn2.append("\"/> </Message>");
		System.out.println("contentIn2" + contentIn2);
	}

	// 转义xml属性值中的特殊字符
	private static String escapeXml(String value) {
		// A null name stays null, and StringBuffer.append then writes the text "null".
		if (value == null) {
			return null;
		}
		// "&" is replaced first so the entities added afterwards are not escaped again: "a<b"
		// becomes "a&lt;b", whereas replacing "&" last would give "a&amp;lt;b".
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

}
