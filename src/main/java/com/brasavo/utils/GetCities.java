/*
 * Downloads a city list with an xUtils GET request and parses the XML reply through XmlAnalyze
 * using Urls.GetCitiesType.
 */
package com.brasavo.utils;

import android.util.Log;

import com.brasavo.model_1.Cities;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 得到对象
 * @功能：得到对象
 */
public class GetCities {
	
	/**
	 * Shared by every caller; each successful download replaces its contents, so a caller that
	 * keeps the returned reference sees the new cities later.
	 */
	public static List<Cities> list = new ArrayList<Cities>();
   // 异步下载，结果在回调中替换 list 的内容，返回时可能尚未填充
   public static  List<Cities> getCities(String url) {
	   
	   HttpUtils http = new HttpUtils();
	   http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
		    String str = responseInfo.result;
			List<Cities> list2 = XmlAnalyze.Analyze(str.getBytes(),Urls.GetCitiesType);
		
			// Clearing and refilling keeps the same list instance instead of assigning a new one.
			list.clear();
			list.addAll(list2);
		}
		

		@Override
		public void onFailure(HttpException error, String msg) {
			
			// On failure only a log line is written and the list keeps its earlier contents.
			Log.i("info", "GetCities的方法中下载失败了！！");
		}
		
	});
	   
	   
	return list;
	
}
}
