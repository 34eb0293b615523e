/*
 * Shows the paged results of a bus line search in a list that loads more rows on pull-up. On
 * activity creation it reads the line name and server address from the "bb" preferences and posts
 * a count request. The count branch of upLoad parses the total and chains the first page request.
 * Each later pull-up posts refreshRunnable, which requests the next page while fewer than
 * linesCount rows have been covered. Pages are appended to list_lines, the adapter's own list, and
 * the ending paths close the refresh indicator and report to the host activity through
 * SearchCallBack. The steps share PageIndex, pageCountNow, linesCount and the two XML body
 * buffers.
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
import com.brasavo.adapter.LineSearchAdapter;
import com.brasavo.callBack.SearchCallBack;
import com.brasavo.model_2.LineList;
import com.brasavo.model_2.LineNumbers;
import com.brasavo.model_2.LineSearchFragmentBean;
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

/** LineSearchFragment
 * 线路查询展示列表
 **/
public class LineSearchFragment extends Fragment{
	private PullToRefreshListView pullListView;
	private ListView listView;
	private ILoadingLayout loadingLayout;
	private LineSearchAdapter adapter;
	private Handler handler=new Handler();
	private StringBuffer contentIn=new StringBuffer();
	/**
	 * Holds the parsed count response; only its first element is read, for the total line count.
	 */
	private List<LineNumbers> list=new ArrayList<LineNumbers>();
	/**
	 * The same instance is handed to the adapter, so adding to it and calling notifyDataSetChanged
	 * is enough to show new rows.
	 */
	private List<LineList> list_lines=new ArrayList<LineList>();
	private StringBuffer contentIn2=new StringBuffer();
	private String url_Lines,lineName;
	private SearchCallBack mCallBack;
	private SharedPreferences prefs;
	/**
	 * Starts at 0 so the first page request, sent from the count branch, asks for page 0;
	 * refreshRunnable increments it before each later page.
	 */
	private int PageIndex=0;      						 // 页码
	/**
	 * Counts the pages already requested, starting at 1 for the first page, and is kept one ahead
	 * of PageIndex.
	 */
	private int pageCountNow=1;   						// 当前显示的页码数
	private int pageSize=20;       						// 页数大小，一页显示多少
	/**
	 * linesCount is the total reported by the server; loadedCount is recomputed on each pull as
	 * pageCountNow*pageSize and compared with it.
	 */
	private int linesCount,loadedCount;
	private SimpleDateFormat sdf=new SimpleDateFormat("MM-dd HH:mm:ss");
	private boolean flag=false;
	private LineSearchFragmentBean lineBean=new LineSearchFragmentBean();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement SearchCallBack, or this cast throws ClassCastException
		// at attach time.
		mCallBack=(SearchCallBack)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.line_search_fragment, container, false);
		pullListView=(PullToRefreshListView)view.findViewById(R.id.lineSearchPullToRefreshId);
		// Only pulling from the end of the list starts a refresh, which is why only
		// onPullUpToRefresh does any work.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullListView.setScrollingWhileRefreshingEnabled(false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The "bb" preferences supply lineName, IP, Port and SessionId for every request this
		// fragment sends.
		prefs=getActivity().getSharedPreferences("bb", Context.MODE_PRIVATE);
		listView=pullListView.getRefreshableView();
		adapter=new LineSearchAdapter(list_lines, getActivity().getApplicationContext());
		listView.setAdapter(adapter);
		lineName=prefs.getString("lineName", null);
		System.out.println("lineName"+lineName);
		// buildCountBody empties contentIn first, so the body holds one Message element.
		buildCountBody();
		String url=String.format("http://%s:%s/waitbus/app/mobile/CountLines?SessionId=%s",prefs.getString("IP", null),prefs.getString("Port", null),prefs.getString("SessionId", null));
		System.out.println("获取站点数量的地址"+url);
		// The reply is handled by the CountLinesType branch of upLoad, which then starts the first
		// page request.
		upLoad(url, new String(contentIn), Urls.CountLinesType);
		// Set before any response arrives, so a pull-up can run while linesCount is still 0; with
		// 0, loadedCount is never below it, no page is requested and the refresh just ends.
		flag=true;
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.post(refreshRunnable);
			}
		});
		// The label texts set below, and the last-updated label set in refreshRunnable, go to the
		// layouts this proxy covers.
		loadingLayout=pullListView.getLoadingLayoutProxy(true, false);
		loadingLayout.setPullLabel("下拉刷新");
		loadingLayout.setRefreshingLabel("正在玩儿命加载.....");
		loadingLayout.setReleaseLabel("释放立即刷新");
	}
	
	private Runnable refreshRunnable=new Runnable() {
		@Override
		public void run() {
			if(flag){
				// Example with linesCount 45: after the first page loadedCount is 20, so page 1 is
				// requested; the next pull gives 40 < 45 and page 2; the next gives 60 >= 45 and
				// the end toast.
				loadedCount=pageCountNow*pageSize;
				if(loadedCount<linesCount){
					PageIndex=PageIndex+1;
					pageCountNow=pageCountNow+1;
					// A fresh buffer is needed because buildPageBody appends; reusing it would send
					// every earlier Condition element again.
					contentIn2=new StringBuffer();
					buildPageBody();
					upLoad(url_Lines, new String(contentIn2), Urls.FindLinesType);
					loadingLayout.setLastUpdatedLabel("最新更新的时间"+sdf.format(new Date()));
				}else if(list_lines.size()!=0&&loadedCount>=linesCount){
					Toast.makeText(getActivity().getApplicationContext(), "已经到底啦...", Toast.LENGTH_SHORT).show();
					pullListView.onRefreshComplete();
				}else {
					pullListView.onRefreshComplete();
				}
			}else {
				// This toast appears only if a pull arrives while flag is still false.
				ToastUtils.showToast(getActivity().getApplicationContext(), "请输入您要查询的线路");
			}
		}
	};
	
	//获取线路数量时的请求报文
	private void buildCountBody(){
		contentIn.setLength(0);
		contentIn.append("<Message>");
		contentIn.append("<Condition Name=\"");
		// The line name goes through escapeXml so a quote in it cannot end the Name attribute; if
		// lineName is null, StringBuffer.append writes the text null.
		contentIn.append(escapeXml(lineName));
		contentIn.append("\"/>");
		contentIn.append(" </Message>");
		System.out.println("contentIn"+contentIn);
	}
	
	//线路查询的请求报文
	private void buildPageBody(){
		// Example with lineName 1 and PageIndex 2, the body is <Message><Condition Name="1"
		// PageIndex="2" PageSize="20"/> </Message>.
		contentIn2.append("<Message>");
		contentIn2.append("<Condition Name=\"");
		contentIn2.append(escapeXml(lineName));
		contentIn2.append("\" ");
		contentIn2.append("PageIndex=\"");
		contentIn2.append(PageIndex);
		contentIn2.append("\" ");
		contentIn2.append("PageSize=\"");
		contentIn2.append(pageSize);
		contentIn2.append("\"");
		contentIn2.append("/>");
		contentIn2.append(" </Message>");
		System.out.println("contentIn2"+contentIn2);
	}
	
	//转义XML属性值中的特殊字符
	private static String escapeXml(String text){
		// A null name passes through unchanged.
		if(text==null){
			return null;
		}
		// "&" is replaced first; done later it would also turn the "&" of the new entities into
		// "&amp;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	
	/**
	 * type selects the step: CountLinesType parses the line count and chains the first page
	 * request, FindLinesType appends a page of results to the adapter's list.
	 */
	public void upLoad(String url,String xmlBody,final int type){
		System.out.println("xmlBody--->"+xmlBody);
		   // A new HttpUtils and RequestParams are built for every call, so requests share no
		   // client state.
		   HttpUtils http=new HttpUtils();
		   RequestParams params=new RequestParams();
		   params.addHeader("Content-Type", "text/xml");
			try {
				// The body is encoded as UTF-8; if that encoding is rejected the catch below only
				// prints the trace, and no request is sent and the refresh is not closed.
				StringEntity bodyEntity=new StringEntity(xmlBody, "UTF-8");
				params.setBodyEntity(bodyEntity);
				http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 页面已离开时不再处理
						if(getActivity()==null){
							return;
						}
						String result=responseInfo.result;
						if(type==Urls.CountLinesType){
							System.out.println("获取线路数量"+result);
							// An empty parse result is treated as the line not existing.
							list.addAll(XmlAnalyze.Analyze(result.getBytes(), type));
							System.out.println("获取线路数量集合"+list.toString());
							if(list.size()==0){
								mCallBack.response(true);
								pullListView.onRefreshComplete();
								ToastUtils.showToast(getActivity().getApplicationContext(), "暂无该线路信息");
							}
							else {
								// Integer.parseInt throws NumberFormatException if the count text
								// is not a plain integer.
								linesCount=Integer.parseInt(list.get(0).getLineCounts());
								// url_Lines is kept in a field so refreshRunnable reuses it for
								// every later page.
								url_Lines=String.format("http://%s:%s/waitbus/app/mobile/FindLines?SessionId=%s",prefs.getString("IP", null),prefs.getString("Port", null),prefs.getString("SessionId", null));
								// With PageIndex still 0, this first page request asks for page 0
								// of pageSize rows.
								contentIn2=new StringBuffer();
								buildPageBody();
								upLoad(url_Lines, new String(contentIn2), Urls.FindLinesType);
							}
						}else if(type==Urls.FindLinesType){
							System.out.println("获取线路列表"+result);
							// Pages are appended in arrival order; list_lines is the list the adapter
							// displays.
							list_lines.addAll(XmlAnalyze.Analyze(result.getBytes(), type));
							System.out.println("list_lines"+list_lines.toString());
							// Because pages are appended, the list is empty here only when the
							// first page returned no rows.
							if(list_lines.size()==0){
								mCallBack.response(true);
								pullListView.onRefreshComplete();
								ToastUtils.showToast(getActivity().getApplicationContext(), "暂无该线路信息");
							}else {
								adapter.notifyDataSetChanged();
								pullListView.onRefreshComplete();
								mCallBack.response(true);
								Toast.makeText(getActivity().getApplicationContext(), "刷新成功", Toast.LENGTH_SHORT).show();
								
							}
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("info", error.toString()+msg);
						// getActivity() returns null once the fragment is detached.
						if(getActivity()==null){
							return;
						}
						// A failed count or page request reports to the host and closes the
						// refresh, leaving already shown rows in place.
						mCallBack.response(true);
						pullListView.onRefreshComplete();
						ToastUtils.showToast(getActivity().getApplicationContext(), "加载失败,请稍后再试");
					}
				});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	}
}
