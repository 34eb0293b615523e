/* Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: sends requests one after another off the main thread. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
	/**
	 * One daemon thread sends every request in turn, so a slow request delays all those queued
	 * behind it, whereas xUtils runs requests on a small thread pool.
	 */
	private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, new RequestParams(), callBack);
	}

	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		QUEUE.execute(new Runnable() {
			@Override
			public void run() {
				try {
					@SuppressWarnings("unchecked")
					final T result = (T) request(method, url, params);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>(result));
						}
					});
				} catch (final HttpException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		});
	}

	private static String request(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws HttpException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod(method.name());
			for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			if (params.getBodyEntity() != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				params.getBodyEntity().writeTo(out);
				out.close();
			}
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				connection.disconnect();
				throw new HttpException(status + " " + connection.getResponseMessage());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return new String(body.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new HttpException(e.toString());
		}
	}
}
