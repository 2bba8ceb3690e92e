/*
 * A lazily created single instance that reports whether external storage is mounted, returns the
 * storage and files-directory paths, and cuts file names out of URLs.
 */
package com.dalrilor.base.utils.image;

import android.app.Activity;
import android.os.Environment;

/**
 * 存储辅助操作类。
 * 负责检测SD卡状态，获取存储路径和文件名等功能。
 *
 */
public class StorageHelper {
	private static StorageHelper instance;
	public static int counter=0;

	private  StorageHelper(){}

	/**
	 * 获取单例
	 * @return StorageHelper单例
	 */
	public static StorageHelper getInstance() {
		if(instance==null){
			instance=new StorageHelper();
		}
		return instance;
	}

	/**
	 * 判断外部存储是否已挂载
	 * @return 外部存储已挂载时返回true
	 */
	public boolean isExternalStorageMounted(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)?true:false;
	}

	/**
	 * @return 外部存储根路径,未挂载时返回null
	 */
	public String getExternalStoragePath(){
		// Returns null when storage is not mounted, so callers must check before building paths
		// from it.
		return isExternalStorageMounted()?Environment.getExternalStorageDirectory().getPath():null;
	}

	/**
	 * @param context 当前上下文
	 * @return 应用files目录路径
	 */
	public String getFilesDirPath(Activity context){
		return context.getFilesDir().toString();
	}

	/**
	 * 从url中提取出文件名
	 * @param url URL
	 * @return 文件名
	 */
	public String getFileName(String url) {
		if (url == null ) {
			return "";
		}
		// For example, "a/b/c.png" gives "c.png", and null gives an empty string, unlike
		// ImageLoader's fileName, which returns null.
		return url.substring(url.lastIndexOf("/") + 1);
	}
}
