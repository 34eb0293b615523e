/*
 * Posts an XML body to a server and keeps the parsed reply in a static list that the whole process
 * shares. upLoad sends the request asynchronously through xUtils HttpUtils with a text/xml header.
 * On success the reply text is turned into bytes, parsed by XmlAnalyze with the caller's type
 * code, and appended to list.
 */
package com.brasavo.application;

import android.app.Application;
import android.util.Log;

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

public class DownLoadApplication extends Application {

	/**
	 * Results from every successful upLoad are appended here, and nothing in this class clears the
	 * list, so replies from several calls accumulate.
	 */
	public static List list = new ArrayList();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public static void upLoad(String url ,
			final String xmlBody, final int type) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "text/xml");
		try {
			// The UTF-8 charset name is what can raise the UnsupportedEncodingException caught
			// below, and in that case no request is sent.
			StringEntity bodyEntity = new StringEntity(xmlBody, "UTF-8");
			params.setBodyEntity(bodyEntity);
			http.send(HttpRequest.HttpMethod.POST,
					url, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								final ResponseInfo<String> responseInfo) {
							String str = responseInfo.result;	
								
							byte[] bytes = str.getBytes();
							
							list.addAll(XmlAnalyze.Analyze(bytes,type));
							System.out.println("Upload----->" + list.size());
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.i("info", "在Upload方法中上传服务器方法失败");
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
