/*
 * Callback for the splash image request. On success it decodes the body into a Bitmap and passes
 * it to the loader's saveSplash. Failed requests and images that cannot be decoded are only logged
 * or dropped.
 */
package com.dalrilor.base.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 闪屏图片下载完成后解码并交给 ImageLoader.saveSplash 保存
 */
class SplashDownloadCallback implements Callback {

	final ImageLoader loader;

	SplashDownloadCallback(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		e.printStackTrace();
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		// Error statuses are dropped without saving anything.
		if (!response.isSuccessful()) {
			return;
		}
		InputStream in = response.body().byteStream();
		try {
			// decodeStream returns null when the bytes are not an image it can decode, and nothing
			// is saved in that case.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null) {
				loader.saveSplash(bitmap);
			}
		} finally {
			// Closing in finally releases the response stream even if decoding or saving throws.
			in.close();
		}
	}
}
