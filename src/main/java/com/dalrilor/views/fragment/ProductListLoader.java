/*
 * Handles the refresh request for FloatedFragment the same way: the body is read on the OkHttp
 * thread, and parsing or stopping the spinner runs on the main thread.
 */
package com.dalrilor.views.fragment;

import android.app.Activity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * FloatedFragment 下拉刷新的产品列表请求回调：成功时在主线程由 ProductListParseTask3 解析、缓存并发出，失败时停止刷新
 */
class ProductListLoader implements Callback {
	final FloatedFragment fragment;

	ProductListLoader(FloatedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		Activity activity = fragment.getActivity();
		// A detached fragment has no activity, so the failure is ignored and nothing is posted.
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fragment.swipeRefresh.setRefreshing(false);
			}
		});
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		// Reading the body blocks on the network, so it happens before the switch to the main
		// thread.
		String body = response.body().string();
		Activity activity = fragment.getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new ProductListParseTask3(this, body));
	}
}
