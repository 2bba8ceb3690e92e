/*
 * Two unrelated helpers. readAsset reads an assets text file as one string, and isNetworkAvailable
 * reports whether there is a connected active network.
 */
package com.dalrilor.base.utils.io;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 读取 assets 下的文本文件；判断网络是否可用
 */
public class AssetReader {

	/**
	 * 以 UTF-8 读出整个文件；读取失败返回 ""
	 */
	public static String readAsset(Context context, String fileName) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
			String line;
			// readLine strips line endings, so lines are joined with no separator. For example,
			// "a\nb" reads as "ab".
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A missing file or a read error gives "", which looks the same as an empty file.
			return "";
		}
		return sb.toString();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// There is no active network when this is null, which counts as unavailable.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
