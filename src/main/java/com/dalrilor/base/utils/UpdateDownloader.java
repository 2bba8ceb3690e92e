/*
 * Downloads an update package over HTTP and then opens the system installer for it. start shows a
 * progress dialog on the calling thread, and download runs on a background thread and sends
 * percent updates back with runOnUiThread. When the download ends, the result returns to the UI
 * thread, which dismisses the dialog and then either installs the file or shows a failure toast.
 */
package com.dalrilor.base.utils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import com.dalrilor.base.widget.SingleToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本安装包（显示进度），完成后打开系统安装界面。
 * 文件存于应用的外部文件目录，通过 FileProvider（authority 为 包名.fileprovider）交给安装程序。
 */
public class UpdateDownloader {

	private final FragmentActivity activity;
	private final String url;
	private ProgressDialog progressDialog;

	public UpdateDownloader(FragmentActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	public void start() {
		// The dialog is created and shown here, so start must be called on the main thread.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("正在下载");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Network I/O may not run on the main thread, so the download gets its own thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File apk = download();
				// Dismissing the dialog and starting the installer are UI work, so they go back to
				// the main thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						if (apk == null) {
							SingleToast.getInstance().showToast("下载失败");
						} else {
							install(apk);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 下载到外部文件目录，失败返回 null
	 */
	private File download() {
		try {
			Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
			if (!response.isSuccessful()) {
				response.close();
				return null;
			}
			// A fixed file name means each download overwrites the previous package.
			File apk = new File(activity.getExternalFilesDir(null), "update.apk");
			// contentLength is -1 when the server sends no length. Progress is then skipped, and
			// the bar stays at 0.
			final long total = response.body().contentLength();
			InputStream in = response.body().byteStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			long done = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				done += len;
				if (total > 0) {
					// done is a long, so done*100 does not overflow. For example, 4096 of 8192
					// bytes gives 50.
					final int percent = (int) (done * 100 / total);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.setProgress(percent);
						}
					});
				}
			}
			out.close();
			in.close();
			return apk;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void install(File apk) {
		// The authority must match a FileProvider declared for this package, otherwise
		// getUriForFile throws.
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// The read-grant flag lets the installer open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(intent);
	}
}
