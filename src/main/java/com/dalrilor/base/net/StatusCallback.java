/*
 * Turns an xUtils string response into a ResultCallback call: a transport failure passes its
 * message on with false. On success the body is parsed with Gson into StatusModel; error code 9
 * broadcasts an auto-login intent through the host's activity and reports false, and any other
 * code hands on the raw body, not the parsed model, with true.
 */
package com.dalrilor.base.net;

import android.content.Intent;

import com.dalrilor.base.model.gson.StatusModel;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class StatusCallback extends RequestCallBack<String> {
	final ApacheHttpHelper host;
	final ResultCallback callback;

	StatusCallback(ApacheHttpHelper host, ResultCallback callback) {
		this.host = host;
		this.callback = callback;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		com.lidroid.xutils.util.LogUtils.e("请求失败:" + msg);
		callback.onResult(false, msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Any exception, such as a non-JSON body or a null status object throwing on
		// getError_code, lands in the catch and reports false instead of escaping the callback.
		try {
			Gson gson = new Gson();
			StatusModel model = gson.fromJson(responseInfo.result,
					StatusModel.class);
			// error code 9 asks for an automatic re-login
			if (model.getStatus().getError_code() == 9) {
				Intent intent = new Intent("dalrilor_autologin");
				host.activity.sendBroadcast(intent);
				callback.onResult(false, "获取失败,请重试");
			} else {
				callback.onResult(true, responseInfo.result);
			}
		} catch (Exception e) {
			com.lidroid.xutils.util.LogUtils.e("解析格式错误:" + responseInfo.result);
			callback.onResult(false, "获取失败,请重试");
		}
	}

}
