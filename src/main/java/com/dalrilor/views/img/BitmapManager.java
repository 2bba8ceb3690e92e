/*
 * Decodes an image from a stream and fits it inside a box without enlarging it.
 */
package com.dalrilor.views.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;

import java.io.InputStream;

/**
 * 从输入流解码图片并缩放
 */
public class BitmapManager {

	/**
	 * 解码后等比缩小到 width × height 之内（不放大）；无法解码返回 null。activity、ratio 在此不需要
	 */
	public static Bitmap scaleBitmap(FragmentActivity activity, InputStream in, int width, int height, float ratio) {
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		if (bitmap == null) {
			return null;
		}
		// The smaller ratio keeps the aspect ratio: an 800×600 image in a 400×400 box gives
		// min(0.5, 0.667) = 0.5 and ends up 400×300.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		// Math.max keeps a very thin image at least one pixel wide or high after rounding.
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}
}
