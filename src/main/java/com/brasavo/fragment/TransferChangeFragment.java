/*
 * Plans bus routes between a start and an end point read from the fragment arguments and lists a
 * summary of each route. onActivityCreated builds the points and starts an asynchronous bus query,
 * and the reply arrives in onBusRouteSearched. For a successful reply, startAnalyze turns up to 8
 * paths into TransferSearch summaries (stop count, changes, total time, walk distance) plus a
 * per-path list of step details. Rows and step lists share an index, so a tap opens
 * TransferChangeContent with the steps of the tapped path. Every reply branch calls back to the
 * host activity.
 */
package com.brasavo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.example.syrotia.R;
import com.brasavo.adapter.TransferChanegeAdapter;
import com.brasavo.callBack.SearchCallBack;
import com.brasavo.model_other.TransferContent;
import com.brasavo.model_other.TransferSearch;
import com.syrotia.TransferChangeContent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class TransferChangeFragment extends Fragment implements
		RouteSearch.OnRouteSearchListener {
	// 初始化控件
	@ViewInject(R.id.transferchangeListViewId)
	private ListView listView;
	/**
	 * Reassigned on each tap from the tapped row's view, so they hold the texts of the last row
	 * tapped.
	 */
	private TextView title, content;
	// 声明对象
	private TransferChanegeAdapter adapter;
	/**
	 * Created in onCreateView with this fragment as listener, before onActivityCreated starts a
	 * query.
	 */
	private RouteSearch routeSearch;
	private SearchCallBack mCallBack;
	// 起点、终点以及公交查询模式
	private LatLonPoint startPoint = null;
	private LatLonPoint endPoint = null;
	/**
	 * Passed unchanged as the mode argument of BusRouteQuery.
	 */
	private int busMode = 0;

	private List<TransferSearch> list_transfer = new ArrayList<TransferSearch>();
	/**
	 * Rebuilt for each path in startAnalyze and then added to list_contentAll.
	 */
	private ArrayList<TransferContent> list_content;
	private ArrayList<ArrayList<TransferContent>> list_contentAll = new ArrayList<ArrayList<TransferContent>>();
	/**
	 * Collects the line names of the path being analyzed and is cleared at the end of each path's
	 * iteration.
	 */
	private List<String> lists = new ArrayList<String>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 将activity强制转成我自己定义的接口类型
		mCallBack = (SearchCallBack) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.transfer_change_fragment,
				container, false);
		// Fills the @ViewInject listView field from the inflated view.
		ViewUtils.inject(this, view);
		// 初始化路径搜索对象
		routeSearch = new RouteSearch(getActivity().getApplicationContext());
		// Query results arrive in onBusRouteSearched.
		routeSearch.setRouteSearchListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 获取传过来的值
		Bundle bundle = getArguments();
		// Missing keys default to 0, which gives a point at latitude 0, longitude 0.
		Double startGeoLat = bundle.getDouble("startGeoLat", 0);
		Double startGeoLng = bundle.getDouble("startGeoLng", 0);
		Double endGeoLat = bundle.getDouble("endGeoLat", 0);
		Double endGeoLng = bundle.getDouble("endGeoLng", 0);
		// 将值付给我之前初始化的方法
		startPoint = new LatLonPoint(startGeoLat, startGeoLng);
		endPoint = new LatLonPoint(endGeoLat, endGeoLng);
		// 掉用搜索公交路径的方法
		searchRouteResult(startPoint, endPoint);
	}

	/**
	 * 公交路径规划
	 */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		// Start and end go into one FromAndTo, which the query below carries.
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式
		// ，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
		RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode,
				"010", 1);
		// 异步路径规划公交模式查询
		routeSearch.calculateBusRouteAsyn(query);

	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// 搜索返回前已离开该页面
		if (getActivity() == null) {
			// The search finished after the fragment left its activity, so nothing is shown.
			return;
		}
		List<BusPath> list_BusPath = new ArrayList<BusPath>();
		// Paths are read only when rCode is 0; other codes only end the loading state and show a
		// message.
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				list_BusPath.addAll(result.getPaths());
				// 默认选取结果中前8条数据
				// 判断list_bus的长度，如果大于8
				if (list_BusPath.size() > 8) {
					// Only the first 8 paths are analyzed: 12 returned paths give 8 rows, 5 give
					// 5.
					startAnalyze(8, list_BusPath);
				} else {
					startAnalyze(list_BusPath.size(), list_BusPath);
				}
				// 如果list长度大于零进行下面操作
				if (list_transfer.size() > 0) {
					System.out.println(list_transfer.toString());
					// A new adapter for each reply shows the rows startAnalyze just rebuilt.
					adapter = new TransferChanegeAdapter(list_transfer,
							getActivity().getApplicationContext());
					listView.setAdapter(adapter);
					// Tells the activity the search has finished; each reply branch below makes
					// the same call.
					mCallBack.response(true);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						// 点击listView的item处理事件
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// 初始化化控件
							title = (TextView) view
									.findViewById(R.id.linePlaningId);
							content = (TextView) view
									.findViewById(R.id.travelledId);
							// 初始化intent
							Intent intent = new Intent(getActivity()
									.getApplicationContext(),
									TransferChangeContent.class);
							// 将值放入intent中
							intent.putExtra("title", title.getText().toString()
									.trim());
							intent.putExtra("content", content.getText()
									.toString().trim());
							intent.putExtra("position", String.valueOf(position));
							// list_contentAll gets one entry per path, and rows are matched to it by
							// position.
							intent.putParcelableArrayListExtra("list_content",
									list_contentAll.get(position));
							// 随着点击的item的改变将对应的数据传过去
							// 进行详细数据展示
							intent.putExtra("position", position);
							// The slide animations are applied right after the detail screen
							// starts.
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.in,
									R.anim.out);
						}
					});
				} else {
					mCallBack.response(true);
					Toast.makeText(getActivity().getApplicationContext(),
							"加载失败请稍后再试", Toast.LENGTH_SHORT).show();
				}

			} else {
				mCallBack.response(true);
				Toast.makeText(getActivity().getApplicationContext(),
						R.string.no_result, Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			// rCode 27 shows the error_network text, 32 the error_key text, and any other code is
			// appended to the error_other text.
			mCallBack.response(true);
			Toast.makeText(getActivity().getApplicationContext(),
					R.string.error_network, Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			mCallBack.response(true);
			Toast.makeText(getActivity().getApplicationContext(),
					R.string.error_key, Toast.LENGTH_SHORT).show();
		} else {
			mCallBack.response(true);
			Toast.makeText(getActivity().getApplicationContext(),
					getString(R.string.error_other) + rCode, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Only bus routes are requested here, so the drive and walk callbacks do nothing.
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult arg0, int arg1) {

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

	}

	// 对结果内容进行解析，用到循环 每循环一次结束后要将list以及临时值清零
	public void startAnalyze(int n, List<BusPath> list_BusPath) {
		// 定义路段list
		List<BusStep> list_busStep = new ArrayList<BusStep>();
		// 重新搜索时替换之前的路线
		list_transfer.removeAll(list_transfer);
		// Both lists are emptied so a new search replaces earlier rows rather than adding to them.
		list_contentAll.removeAll(list_contentAll);
		for (int i = 0; i < n; i++) {
			// One step list is reused across paths and emptied before each path's steps are added.
			if (list_busStep.size() > 0) {
				list_busStep.removeAll(list_busStep);
			}
			// 初始化List对象
			TransferSearch ts = new TransferSearch();
			// A fresh list per path keeps each list_contentAll entry separate from the others.
			list_content = new ArrayList<TransferContent>();
			// 得到list的步行距离
			ts.setWalkDistance(String.valueOf(list_BusPath.get(i)
					.getWalkDistance()));
			// 将任意路线的步行以及乘车对象付给list
			list_busStep.addAll(list_BusPath.get(i).getSteps());

			// 给乘车站数，用时，乘车次数赋初始值
			int count = 0;
			float time = 0;
			int rideCount = 0;
			// 如果list_busStep的长度大于零进行下面操作
			if (list_busStep.size() > 0) {
				System.out.println("lists" + lists.size());
				for (int j = 0; j < list_busStep.size(); j++) {
					TransferContent tc = new TransferContent();
					// 累加步行路段的时间和距离
					if (list_busStep.get(j).getWalk() != null) {
						// A walk segment's distance is the sum of its sub-step distances, and its
						// duration adds to the path's time.
						int size = list_busStep.get(j).getWalk().getSteps().size();
						int walkDistance = 0;
						time += list_busStep.get(j).getWalk().getDuration();
						System.out.println("步行time" + time);
						for (int k = 0; k < size; k++) {
							walkDistance += list_busStep.get(j).getWalk()
									.getSteps().get(k).getDistance();
						}
						tc.setWalkDistance(String.valueOf(walkDistance));
					}
					// 乘车站数为经过的站数加一
					if (list_busStep.get(j).getBusLine() != null) {
						// Stops ridden are stations passed plus one: a path that passes 3 and then
						// 5 stations gives count 4 + 6 = 10, rideCount 2 and a change count of 1.
						rideCount++;
						count += list_busStep.get(j).getBusLine()
								.getPassStationNum() + 1;
						tc.setStationNumber(String.valueOf(list_busStep.get(j)
								.getBusLine().getPassStationNum() + 1));
						time += list_busStep.get(j).getBusLine().getDuration();
						System.out.println("乘车time" + time);
						// 取线路名称中括号之前的部分
						String names = list_busStep.get(j).getBusLine()
								.getBusLineName();
						// Keeps the part of the line name before the first "(", so
						// "12(North--South)" gives "12"; a name with no "(" is kept whole.
						String[] nameParts = names.split("\\(");
						String lineName = nameParts[0];
						lists.add(lineName);
						// 添加起点站和终点站
						tc.setArriveStation(list_busStep.get(j).getBusLine()
								.getArrivalBusStation().getBusStationName());
						tc.setStartStation(list_busStep.get(j).getBusLine()
								.getDepartureBusStation().getBusStationName());
						tc.setLineName(lineName);

					}
					// One TransferContent per step, so a step with neither walk nor bus line adds
					// an empty entry.
					list_content.add(tc);
				}
				System.out.println("list_busStep循环外" + lists.toString());
				ts.setList(lists);
				System.out.println(list_content.toString());
			}
			list_contentAll.add(list_content);
			ts.setBusCount(String.valueOf(count));
			ts.setChangeCount(String.valueOf(rideCount - 1));
			// Walk and ride durations are summed as a float and rounded, so 754.6 gives "755"; a
			// path with no bus line gives a change count of -1.
			ts.setTimeTotal(String.valueOf(Math.round(time)));
			// 得到初始化所有的值并赋予完毕将对象添加到TransferSearch这个list中
			list_transfer.add(ts);
			// 清空所有的初始值
			lists.removeAll(lists);
		}

	}

}
