/*
 * Handles the refresh request for FixedFragment: OkHttp calls back on a background thread, and
 * every UI change is posted to the main thread through the fragment's activity.
 */
package com.dalrilor.views.fragment;

import java.io.IOException;

import android.app.Activity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * FixedFragment 下拉刷新的产品列表请求回调：成功时在主线程由 ProductListParseTask2 解析、缓存并发出，失败时停止刷新
 */
class FixedRefreshCallback implements Callback {
	final FixedFragment fragment;

	FixedRefreshCallback(FixedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		Activity activity = fragment.getActivity();
		// getActivity returns null once the fragment is detached; the result is then dropped.
		if (activity == null) {
			return;
		}
		// The refresh spinner is a view, so it may only be changed on the main thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fragment.refreshLayout.setRefreshing(false);
			}
		});
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		// The body is read fully here on the OkHttp thread because string() blocks on the network
		// and can only be consumed once.
		String body = response.body().string();
		Activity activity = fragment.getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new ProductListParseTask2(this, body));
	}
}
