// Stand-in for xUtils 2.x (com.lidroid.xutils) HttpUtils: sends the request with okhttp3 and calls the callback back on
// the main thread (the body string on success, an HttpException and its message on failure).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
	private final OkHttpClient client;

	/** connTimeout in milliseconds, used for connecting and reading. */
	public HttpUtils(int connTimeout) {
		client = new OkHttpClient.Builder()
				.connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
				.readTimeout(connTimeout, TimeUnit.MILLISECONDS)
				.build();
	}

	/**
	 * Returns nothing here; xUtils 2.x send returns an HttpHandler that can cancel the request.
	 */
	public <T> void send(HttpRequest.HttpMethod method, String url, final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		Request request;
		try {
			request = new Request.Builder().url(url).method(method.name(), null).build();
		} catch (final IllegalArgumentException e) {
			main.post(new Runnable() {
				public void run() {
					callBack.onFailure(new HttpException(e), e.getMessage());
				}
			});
			return;
		}
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				main.post(new Runnable() {
					public void run() {
						callBack.onFailure(new HttpException(e), e.getMessage());
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final int code = response.code();
				final String message = response.message();
				final String body;
				try {
					body = response.body().string();
				} finally {
					response.close();
				}
				main.post(new Runnable() {
					@SuppressWarnings("unchecked")
					public void run() {
						if (code >= 200 && code < 300) {
							callBack.onSuccess(new ResponseInfo<T>((T) body));
						} else {
							callBack.onFailure(new HttpException(code + " " + message), message);
						}
					}
				});
			}
		});
	}
}
