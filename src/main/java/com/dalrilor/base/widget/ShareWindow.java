/*
 * Opens the social share board for a title, text, image and link, filling empty text from the
 * title and a missing image with a default icon. Each show method stores these values in the
 * singleton's fields before opening, because the board click listener and the result listener read
 * them later. Link placeholders are filled from the current login session. showAndSms adds an SMS
 * invitation button whose click sends a sticky broadcast instead of sharing.
 */
package com.dalrilor.base.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareWindow {

    /**
     * One eagerly created instance serves all callers, so a later show call overwrites the fields
     * used by any earlier board still open.
     */
    private static ShareWindow instance = new ShareWindow();

    private ShareWindow() {
    }

    public static ShareWindow getInstance() {
        return instance;
    }

    /**
     * 加入短信邀请的分享
     *
     * @param title
     * @param text
     * @param image
     * @param url
     */
    public void showAndSms(Activity activity, String title, String text, String image, String url) {
        // Only an empty string falls back to the title; a null text stays null.
        if ("".equals(text)) {
            text = title;
        }
        // Both null and empty image strings get the default icon.
        if (image == null || "".equals(image)) {
            image = "http://acmefin.example/config2/mobileimages/icon72x72.png";
        }
        mActivity = activity;
        this.title = title;
        this.text = text;
        this.image = image;
        this.url = replaceText(url);
        // No content is attached here; the board click listener builds a separate ShareAction from
        // the stored fields for the chosen platform, so the fields must be set before open.
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(shareBoardlistener)
                .setCallback(umShareListener)
                .addButton("smsinvitation", "smsinvitation", "sms", "sms")
                .open();
    }

    public void show(Activity activity, String title, String text, String image, String url) {
        if ("".equals(text)) {
            text = title;
        }
        if (image == null || "".equals(image)) {
            image = "http://acmefin.example/config2/mobileimages/icon72x72.png";
        }
        mActivity = activity;
        this.title = title;
        this.text = text;
        this.image = image;
        this.url = replaceText(url);
        // Content is attached directly, so sharing from this board needs no click listener.
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)
                .withText(text)
                .withTitle(title)
                .withTargetUrl(this.url)
                .withMedia(new UMImage(activity, image))
                .open();
    }

    public void showWeixin(Activity activity, String title, String text, String image, String url) {
        if ("".equals(text)) {
            text = title;
        }
        if (image == null || "".equals(image)) {
            image = "http://acmefin.example/config2/mobileimages/icon72x72.png";
        }
        mActivity = activity;
        this.title = title;
        this.text = text;
        this.image = image;
        this.url = replaceText(url);
        // Same as show, but the board lists only the two WEIXIN targets.
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)
                .withText(text)
                .withTitle(title)
                .withTargetUrl(this.url)
                .withMedia(new UMImage(activity, image))
                .open();
    }

    /**
     * Replaces the {uid}, {encryptid} and {token} placeholders with session values, or with empty
     * strings when no login model exists, e.g. "a?u={uid}" becomes "a?u=" when logged out.
     */
    private String replaceText(String url) {
        LoginModel login = AppInitializer.getInstance().getLoginSession().getLoginModel();
        if (login != null) {
            String uid = login.getData().getUid();
            String encryptid = login.getData().getInfo().getEncryptid();
            String token = login.getData().getToken();
            url = url.replace("{uid}", uid).replace("{encryptid}", encryptid).replace("{token}", token);
        } else {
            url = url.replace("{uid}", "").replace("{encryptid}", "").replace("{token}", "");
        }
        return url;
    }

    /**
     * Last values passed to a show method, read by both listeners after the board opens.
     */
    Activity mActivity;
    String title;
    String text;
    String image;
    String url;

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // A null platform means a custom button was pressed; only the smsinvitation keyword is
            // handled and other buttons do nothing.
            if (share_media == null) {
                if (snsPlatform.mKeyword.equals("smsinvitation")) {
                    Intent intent = new Intent();
                    intent.setAction("dalrilor.base.broadcast");
                    intent.putExtra("type", "start_smsinvitation");
                    intent.putExtra("content", text);
                    // A sticky broadcast is used so a receiver registered after sending still gets
                    // the stored text.
                    mActivity.sendStickyBroadcast(intent);
                }
            } else {
                new ShareAction(mActivity).setPlatform(share_media).setCallback(umShareListener)
                        .withText(text)
                        .withTitle(title)
                        .withTargetUrl(url)
                        .withMedia(new UMImage(mActivity, image))
                        .share();
            }
        }
    };

    /**
     * Each result shows a toast naming the platform, skipped if no activity has been stored yet.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (mActivity != null) {
                Log.i("acmefin", "分享成功");
                Toast.makeText(mActivity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (mActivity != null) {
                Log.i("acmefin", "分享失败");
                Toast.makeText(mActivity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (mActivity != null) {
                Log.i("acmefin", "分享取消");
                Toast.makeText(mActivity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
