/*
 * Sends an XML string as a UTF-8 text/xml POST body to the given URL through xUtils. The call
 * returns at once and the result arrives in the callbacks.
 */
package com.brasavo.utils;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * 上传到服务器
 * @功能：上传到服务器
 */
public class Upload {
	
	public static void upLoad(String url,String xmlBody,int type) {
		HttpUtils http = new HttpUtils();
		
		//设置头
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "text/xml");
		StringEntity  entity;
		try {
			// This constructor throws the checked UnsupportedEncodingException, which is why the
			// block is wrapped in try. If it throws, the stack trace is printed and no request is
			// sent.
			entity = new StringEntity(xmlBody, "UTF-8");
			
			//设置body
			
			params.setBodyEntity(entity);
			//发送上去
			http.send(HttpRequest.HttpMethod.POST,url,params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String info = responseInfo.result;
					
					
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					
					// A failed request is only logged; the caller gets no signal.
					Log.i("info", "在Upload方法中上传服务器方法失败");
				}
				
				
			});

		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
	}
	
	

}
