/*
 * Legacy entry point that passes each image request to base.utils.image.ImageLoader.
 */
package com.dalrilor.views.img;

import android.app.Activity;
import android.widget.ImageView;

import com.dalrilor.base.utils.image.ImageLoader;

/**
 * 旧版图片加载入口，交给 base.utils.image.ImageLoader 异步下载并显示
 */
public class MyImageLoader {

	public void downLoad(String url, ImageView imageView, Activity activity) {
		// A new loader is created on every call, so no state is shared between requests.
		new ImageLoader().loadImage(url, imageView, activity);
	}
}
