/*
 * Handler that, on message 1, loads the captcha image from the URL stored in adapter.pendingToken.
 * A null or empty token, or any other message code, is ignored.
 */
package com.dalrilor.views.adapter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dalrilor.base.utils.image.ImageLoader;

class ImageLoadHandler extends Handler {

	final AccountListAdapter adapter;

	ImageLoadHandler(AccountListAdapter adapter) {
		this.adapter = adapter;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if (adapter.pendingToken != null
					&& !"".equals(adapter.pendingToken)) {
				adapter.captchaImage
						.setImageDrawable(null);
				// Appending "?=" and a random number makes each load request a fresh image instead
				// of a cached one.
				String imageUrl = adapter.pendingToken + "?="
						+ Math.random();
				Log.i("cccc", imageUrl);
				ImageLoader imageLoader = new ImageLoader();
				adapter.captchaImage
						.setVisibility(View.VISIBLE);
				// Hides the progress indicator and shows the image view before the load starts.
				adapter.captchaProgress
						.setVisibility(View.GONE);
				imageLoader.showImageUri(imageUrl,
						adapter.captchaImage,
						adapter.activity);
			}
			break;
		}
	}

}
