/*
 * Shows remote images in ImageViews and keeps a downloaded splash image up to date. loadImage
 * starts one AsyncTask per view and marks the view with a transparent TaskDrawable that points
 * weakly at that task. A later call for the same view finds the task through that drawable, and a
 * finished task sets its bitmap only if it is still the marked one. Finished bitmaps are written
 * as JPEG files under CACHE_DIR. The static appContext is read by downloadUrl, downloadBitmap and
 * saveBitmapToCache, but it is set only by showImageUri, showImageUriWithFlag and loadImage, so
 * one of those must run first.
 */
package com.dalrilor.base.utils.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.dalrilor.base.R2;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.utils.io.AssetReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片加载类。
 */
public class ImageLoader {

	/**
	 * The application context of the last showImageUri or loadImage call, so that no screen is
	 * held after it closes.
	 */
	private static Context appContext;
	//内存缓存最大图片数量
	private static final int MAX_CACHE_SIZE = 10;
	//app最大可用内存
	static final int MAX_MEMORY = (int) Runtime.getRuntime().maxMemory();
	private boolean enableCache = true;
	//缓存文件写入路径(使用SDCard路径)
	private static String CACHE_DIR = Environment.getExternalStorageDirectory().getPath() + "/dalrilor/cache/";

	/**
	 * 次级内存缓存区域(软引用)
	 * 存放从LRU缓存中移出的图片
	 */
	static ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>> ();
	/**
	 * Access-ordered, so reads move an entry to the newest end and eviction takes the least
	 * recently used one; evicted entries go into softCache, whose soft references let the VM
	 * reclaim them under memory pressure.
	 */
	private static LinkedHashMap<String, Bitmap> memoryCache =  new LruBitmapCache(MAX_CACHE_SIZE, 0.75f, true);

	//占位图片
	private Bitmap placeholderBitmap;

	/**
	 * 下载闪屏图片
	 * @param url
	 */
	private void downloadUrl(String url) {
		OkHttpApiClient apiClient = new OkHttpApiClient("", appContext);
		Request request = new Request.Builder().url(url).build();
		Call call = apiClient.getClient().newCall(request);
		// The request runs asynchronously, and its result is handled by SplashDownloadCallback,
		// which receives this loader.
		call.enqueue(new SplashDownloadCallback(this));
	}

	/**
	 * 更新闪屏图片
	 * @param url
	 * @param context
	 * @param path
	 */
	public  void updateSplash(String url, Context context, String path) {
		File file = new File(path);
		// The MD5 hex of the URL serves as the splash version key stored under "splash_md5".
		String splash_key = md5(url);
		String md5 = PreferenceStore.getString(context, "splash_md5");

		// A download starts when the splash file is missing or the URL differs from the stored
		// one; the new key is stored before the download finishes.
		if (!file.exists() || !md5.equals(splash_key)){
			PreferenceStore.putString(context, "splash_md5", splash_key);
			downloadUrl(url);
		}
	}

	/**
	 * 保存闪屏图片
	 */
	public  void saveSplash(Bitmap bitmap){
		try {
			String CacheDir = Environment.getExternalStorageDirectory().getPath() + "/dalrilor/cache/splash.png";
			File file = new File(CacheDir);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			//把位图输出到指定的文件中
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			com.lidroid.xutils.util.LogUtils.e("保存splash出错"+e.getMessage());
		}
	}

	/**
	 * 显示图片
	 * 直接使用ImageView的setImageURI
	 * @param uri
	 * @param ivPoster
	 */
	public void showImageUri(String uri, ImageView ivPoster, Context context) {
		appContext = context.getApplicationContext();
		if (uri!=null){
			ivPoster.setImageURI(Uri.parse(uri));
		}
	}

	public void showImageUriWithFlag(String uri, ImageView ivPoster, Context context,boolean flag) {
		appContext = context.getApplicationContext();
		if (uri!=null){
			ivPoster.setImageURI(Uri.parse(uri));
		}
	}

	/** 异步下载图片显示到 imageView，同一视图上的旧任务被取消 */
	public void loadImage(String url, ImageView imageView, Activity activity) {
		appContext = activity.getApplicationContext();
		// false means the same URL is already loading into this view, so no second task starts.
		if (cancelPotentialLoad(url, imageView)) {
			LoadImageTask task = new LoadImageTask(imageView);
			// The marker drawable is set before execute, so from now on getLoadTask can find this
			// task on the view.
			imageView.setImageDrawable(new TaskDrawable(task));
			task.execute(url);
		}
	}

	/**
	 * 图片灰化入口
	 * @param bmpOriginal 输入位图
	 * @return 去色后位图
	 */
	public final Bitmap toGrayscale(Bitmap bmpOriginal){
		int width, height;
		height = bmpOriginal.getHeight();
		width = bmpOriginal.getWidth();
		// Draws into a new ARGB_8888 bitmap of the same size and leaves the input bitmap
		// unchanged.
		Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		// 饱和度设为0进行去色
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(bmpOriginal, 0, 0, paint);
		return bmpGrayscale;
	}

	private boolean cancelPotentialLoad(String url, ImageView imageView) {
		LoadImageTask loadImageTask = getLoadTask(imageView);
		if (loadImageTask != null) {
			// Example: a view loading "a.jpg" that is asked for "a.jpg" again returns false; asked
			// for "b.jpg", it cancels the old task and returns true. A task that has not reached
			// loadBitmap still has a null url, so it is cancelled.
			if (loadImageTask.url != null && loadImageTask.url.equals(url)) {
				return false;
			} else {
				loadImageTask.cancel(true);
			}
		}
		return true;
	}

	private class LoadImageTask extends AsyncTask<String, Object, Bitmap> {

		private String url;
		/**
		 * Weak, so a pending download does not keep the view alive.
		 */
		private WeakReference<ImageView> imageViewRef;

		public LoadImageTask(ImageView imageView){
			imageViewRef = new WeakReference<ImageView>(imageView);
		}

		protected Bitmap loadBitmap(String... params) {
			url = params[0];
			// 下载图片(同步下载)
			return downloadBitmap(url);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return loadBitmap(params);
		}

		protected void deliverResult(Bitmap result) {
			if (isCancelled()) {
				result = null;
			}
			if (result != null) {
				// The bitmap is written to disk even if the view is gone.
				cacheBitmap(url, result);
			}
			final ImageView imageView = imageViewRef.get();
			if (result != null && imageView != null) {
				final LoadImageTask task = getLoadTask(imageView);
				// Another loadImage on this view replaces the TaskDrawable, so a stale result from
				// an older task is dropped here.
				if (this == task) {
					imageView.setImageBitmap(result);
				}
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			deliverResult(bitmap);
		}
	}

	public Bitmap getBitmap(String url) {
		return null;
	}

	public static void saveBitmapToCache(String url, Bitmap bitmap){
		try{
			String filename = fileName(url);
			String path = CACHE_DIR + filename;
			FileOutputStream fos = new FileOutputStream(path);
			// A bitmap with the same byte count as the raw launcher icon, which downloadBitmap
			// returns when offline, is not compressed, and the file is left empty.
			if ( bitmap.getByteCount()!=BitmapDecoder.decodeRawResource(appContext, R2.AppResources.ic_launcher).getByteCount() ){
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			}
			fos.close();
		} catch(Exception e){}
	}

	public void cacheBitmap(String url, Bitmap bitmap) {
		if (bitmap != null) {
			saveBitmapToCache(url, bitmap);
		}
	}

	private static String md5(String s) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(s.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		byte[] digestBytes = digest.digest();
		int len = digestBytes.length;
		// Each byte becomes two lowercase hex digits, so 16 digest bytes give 32 characters; for
		// example, byte 0x0A yields "a", which is padded to "0a".
		StringBuffer sb = new StringBuffer(len << 1);
		for (int i = 0; i < len; i++) {
			if (Integer.toHexString(0xFF & digestBytes[i]).length() == 1) {
				sb.append("0").append(Integer.toHexString(0xFF & digestBytes[i]));
			} else {
				sb.append(Integer.toHexString(0xFF & digestBytes[i]));
			}
		}
		return sb.toString();
	}

	private static String fileName(String url) {
		if(url == null || url.length() == 0)
			return null;
		else
			return url.substring(url.lastIndexOf("/") + 1);
	}

	private Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		// When offline, the raw launcher icon is returned instead of a network result.
		if (AssetReader.isNetworkAvailable(appContext) == false) {
			bitmap = BitmapDecoder.decodeRawResource(appContext, R2.AppResources.ic_launcher);
			return bitmap;
		}
		OkHttpApiClient apiClient = new OkHttpApiClient("", appContext);
		Request request = new Request.Builder().url(url).build();
		try {
			// execute blocks; this method is reached only from doInBackground, off the main
			// thread.
			Response responses = apiClient.getClient().newCall(request).execute();
			if (responses.isSuccessful()) {
				InputStream inputStream = null;
				try {
					inputStream = responses.body().byteStream();
					return BitmapFactory.decodeStream(inputStream);
				} finally {
					inputStream.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns null when the view is null, when it holds any drawable other than a TaskDrawable, or
	 * when its task has been collected.
	 */
	private LoadImageTask getLoadTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof TaskDrawable) {
				final TaskDrawable downloadedDrawable = (TaskDrawable) drawable;
				return downloadedDrawable.getTask();
			}
		}
		return null;
	}

	class TaskDrawable extends ColorDrawable {

		private final WeakReference<LoadImageTask> taskRef;

		public TaskDrawable(LoadImageTask task) {
			super(Color.TRANSPARENT);
			taskRef = new WeakReference<LoadImageTask>(task);
		}

		public LoadImageTask getTask() {
			return taskRef.get();
		}
	}

	/**
	 * 根据文件最后修改时间进行比较
	 */
	private static class FileModifiedComparator implements Comparator{
		@Override
		public int compare(Object arg0, Object arg1) {
			return compareLastModified((File)arg0,(File)arg1);
		}

		/**
		 * Orders files oldest first: files modified at 200 and 100 compare as 1, so the second
		 * sorts before the first.
		 */
		public int compareLastModified(File file0,File file1){
			return (file0.lastModified()>file1.lastModified())?1
					:(file0.lastModified()==file1.lastModified())?0:-1;
		}
	}




}
