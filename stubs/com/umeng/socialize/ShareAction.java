/* Stand-in for the Umeng Share SDK: open() shows a plain list of the board entries; share() reaches no app, it reports
 * success to the callback (WeChat: an error, as WeChat is not installed). */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

	private final Activity activity;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private final List<String> buttonWords = new ArrayList<String>();
	private final List<String> buttonKeywords = new ArrayList<String>();
	private ShareBoardlistener boardListener;
	private UMShareListener callback;
	private SHARE_MEDIA platform;
	String text;
	String title;
	String targetUrl;
	UMImage media;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		boardListener = listener;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		callback = listener;
		return this;
	}

	/**
	 * The icon and grayIcon arguments are ignored, so this board shows only the words, whereas the
	 * SDK's share board draws each button's icon.
	 */
	public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
		buttonWords.add(showWord);
		buttonKeywords.add(keyword);
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		this.targetUrl = url;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public void open() {
		final int n = displayList.length;
		String[] items = new String[n + buttonWords.size()];
		for (int i = 0; i < n; i++) {
			items[i] = displayList[i].toString();
		}
		for (int i = 0; i < buttonWords.size(); i++) {
			items[n + i] = buttonWords.get(i);
		}
		new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SHARE_MEDIA picked = which < n ? displayList[which] : null;
				SnsPlatform sns = new SnsPlatform();
				sns.mKeyword = picked != null ? picked.toString() : buttonKeywords.get(which - n);
				if (boardListener != null) {
					boardListener.onclick(sns, picked);
				} else if (picked != null) {
					setPlatform(picked).share();
				}
			}
		}).show();
	}

	/**
	 * Nothing is sent and the shared content is never read; with no callback this returns at once,
	 * unlike the SDK, which still opens the target app.
	 */
	public void share() {
		if (callback == null) {
			return;
		}
		if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
			callback.onError(platform, new IllegalStateException("WeChat is not installed"));
		} else {
			callback.onResult(platform);
		}
	}
}
