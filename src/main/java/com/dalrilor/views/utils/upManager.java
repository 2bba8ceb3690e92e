/*
 * Shows a confirm dialog for an available update. Only the positive button starts an
 * UpdateDownloader with the URL given at construction; the negative button just closes the dialog.
 * Each call builds and shows a new dialog.
 */
package com.dalrilor.views.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.dalrilor.base.utils.UpdateDownloader;

/**
 * 旧版升级提示：确认后由 UpdateDownloader 下载并安装
 */
public class upManager {

	private final FragmentActivity activity;
	private final String url;

	public upManager(FragmentActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	public void checkUpdateInfo() {
		new AlertDialog.Builder(activity).setTitle("软件版本更新").setMessage("有最新的软件包，是否下载？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new UpdateDownloader(activity, url).start();
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
