/*
 * Decodes bitmaps from byte arrays, input streams and app resources, shrinking large images by
 * sampling. The two scaled decoders run BitmapFactory twice over the same bytes. A bounds-only
 * pass reads the image size into the options, calculateInSampleSize turns that size and a target
 * box into a sample factor, and a full pass then decodes with that factor. All decoders except
 * decodeDrawableByName request RGB_565, which uses two bytes per pixel and no alpha.
 */
package com.dalrilor.base.utils.image;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap解码类，负责从字节数组、流、资源等加载指定大小的图片。
 */
public class BitmapDecoder {
	/**
	 * 使用Downsample加载指定大小的图片(字节数组形式)。
	 * @param context context
	 * @param imageBytes imageBytes
	 * @param scaleFactor 缩放因子
	 * @return Bitmap
	 */
	public static Bitmap decodeScaledBitmap(Context context , byte[] imageBytes, float scaleFactor){
		//获取display metrics 作为标准的宽度和高度
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The screen's pixel size is the target box; for example, a 1080x1920 screen with factor
		// 0.5 gives a 540x960 box.
		int outWidth = dm.widthPixels;
		int outHeight = dm.heightPixels;
		//首先只加载图片尺寸，不加载内容
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
		// outHeight in options.
		BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
		// 是否大于指定大小?
		int width = options.outWidth;
		int height = options.outHeight;

		if ( width > (outWidth*scaleFactor) || height > (outHeight*scaleFactor) ) {
			// 计算合适的sample值
			options.inSampleSize = calculateInSampleSize(options, outWidth, outHeight, scaleFactor);
		}
		//到这里就可以使用sample进行decode了
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// The same options object carries the sample size from the first pass, and
		// inJustDecodeBounds is now false, so this pass returns the real bitmap.
		return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
	}

	/**
	 * 计算加载图片时的Sample值 保证图片加载后不小于指定大小
	 * @param options  options
	 * @param outWidth 指定宽度
	 * @param outHeight 指定高度
	 * @param scaleFactor 缩放因子
	 * @return 宽高比例中较小的一个，最小为1
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int outWidth,
											int outHeight, float scaleFactor) {
		// 图片原始尺寸
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// 是否大于指定尺寸
		if (height > (outHeight*scaleFactor) || width > (outWidth*scaleFactor)) {
			// The division is done in float because the box is a float, and Math.round picks the
			// nearest whole ratio; for example, a 4000x3000 image against a 1000x1000 box with
			// factor 1 gives widthRatio 4 and heightRatio 3.
			int heightRatio = Math.round(height / (outHeight*scaleFactor));
			int widthRatio = Math.round(width / (outWidth*scaleFactor));
			// 取较小的比例
			if (heightRatio >= widthRatio) {
				// heightRatio ends as the smaller of the two ratios (3 in the example above), so
				// the side closer to the box decides the sampling.
				heightRatio = widthRatio;
			}
			// A ratio that rounds to 0 leaves the result at 1; for example, 2000x100 against
			// 1000x1000 gives widthRatio 2 but heightRatio round(0.1)=0, so no sampling is done.
			if (heightRatio >= 1) {
				inSampleSize = heightRatio;
			}
		}
		return inSampleSize;
	}

	/**
	 * 使用Drawable目录下的图片文件名来加载图片
	 * @param context context
	 * @param fileName 文件名
	 * @return Bitmap
	 */
	public static Bitmap decodeDrawableByName(Context context, String fileName) {
		ApplicationInfo info=context.getApplicationInfo();
		// The resource is looked up by name under the drawable type in the app's own package, so
		// fileName is a resource name, not a file path.
		int resID = context.getResources().getIdentifier(fileName, "drawable", info.packageName);
		return BitmapFactory.decodeResource(context.getResources(), resID);
	}

	/**
	 * 加载raw下Bitmap，
	 * @param context context
	 * @param resId 资源ID
	 * @return Bitmap，不进行缩放
	 */
	public static Bitmap decodeRawResource(Context context, int resId) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, options);
	}

	/**
	 * 把输入流里内容读到字节数组里，再按指定大小解码。
	 * @param context context
	 * @param stream 输入流
	 * @param outWidth 指定宽度
	 * @param outHeight 指定高度
	 * @param scaleFactor 缩放因子
	 * @return Bitmap
	 */
	public static Bitmap decodeScaledStream(Context context, InputStream stream, int outWidth, int outHeight, float scaleFactor) {
		// 第一步：从输入流里读取内容到一个byte数组里
		byte[] data = new byte[1024];
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int length;
		byte[] out=new byte[1024];
		try {
			// Each chunk of up to 1024 bytes is appended, and out is refreshed with everything
			// collected so far, so after the loop it holds all bytes read.
			while ((length = stream.read(data)) != -1) {
				byteArrayOutputStream.write(data, 0, length);
				byteArrayOutputStream.close();
				out = byteArrayOutputStream.toByteArray();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		//第二步：解码bitmap

		//首先只加载图片尺寸，不加载内容
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(out, 0, out.length, options);
		// 是否大于指定大小?
		int width = options.outWidth;
		int height = options.outHeight;

		// Unlike decodeScaledBitmap, the target box comes from the outWidth and outHeight
		// arguments, not the screen.
		if ( width > (outWidth*scaleFactor) || height > (outHeight*scaleFactor) ) {
			// 计算合适的sample值
			options.inSampleSize = calculateInSampleSize(options, outWidth, outHeight, scaleFactor);
		}
		//到这里就可以使用sample进行decode了
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(out, 0, out.length, options);
	}
}
