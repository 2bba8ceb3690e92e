/*
 * Performs one blocking GET on the given URL with the OkHttpClient taken from an OkHttpApiClient,
 * and returns the response body as text. A non-2xx response, a timeout or any other I/O error is
 * logged and returns null, so callers must check for null. Because execute blocks, this must run
 * off the main thread.
 */
package com.dalrilor.base.api;

import android.app.Activity;
import android.util.Log;

import com.dalrilor.base.net.OkHttpApiClient;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StockFetcher {

	/** 发送请求,并获取响应内容 */
	public static String fetchStockDetail(Activity activity,String baseUrl) {
		String sResult = null;
		OkHttpApiClient okHttp = new OkHttpApiClient("GetSinaStockDetail", activity);
		OkHttpClient client = okHttp.getClient();
		  // 创建一个Request
        final Request request = new Request.Builder()
                .url(baseUrl)
                .build();
        // new call
        Call call = client.newCall(request);
        try {
			Response response = call.execute();
			if (response.isSuccessful()) {
				// string() reads the whole body into memory at once.
				sResult = response.body().string();
			}else{
				com.lidroid.xutils.util.LogUtils.e("获取股票链接失败或者超时了");
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			Log.e("syp", "链接超时");
		}catch (IOException e) {
			e.printStackTrace();
		}
        return sResult;
	}

}
