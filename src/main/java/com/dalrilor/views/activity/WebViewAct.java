/*
 * Shows a web page inside a WebView under the top bar, with an optional share button and a refresh
 * button. onCreate reads the title and share extras, wires the buttons and the WebView clients,
 * then gethttp builds the final URL by filling the {uid}, {encryptid}, {token} and {v}
 * placeholders. getData first fetches that URL with OkHttp: if the JSON reply has error code 9 it
 * tries auto-login instead of showing the page, otherwise, including on failure or a non-JSON
 * body, it loads the URL into the WebView. The progress dialog opened at start is dismissed when
 * loading reaches 100 percent, and pages can call into the app through the JavaScript object named
 * "cw".
 */
package com.dalrilor.views.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.StatusModel;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.ShareWindow;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.utils.MyAppUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class WebViewAct extends BaseActivityTopBar implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the "share" extra (default false); true makes getShareData add a share button.
     */
    private boolean flag;
    /**
     * Each defaults to an empty string and is overwritten only when its extra is present, after
     * placeholder replacement.
     */
    String Sharetext = "", Sharetitle = "", Shareurl = "", Shareimage = "";
    private LoginModel login;
    WebView web;
    SwipeRefreshLayout mSwipeLayout;
    private String title = "";//标题名
    private ProgressBarDialog barDialog;
    /**
     * Passed to setResult whenever the activity leaves through the back arrow or back key.
     */
    int resultCode = 88;
    /**
     * The page URL after placeholder replacement; it stays null when neither "http" nor "url" is
     * in the intent, and then nothing is fetched or loaded.
     */
    String http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        PushAgent.getInstance(this).onAppStart();
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        barDialog = new ProgressBarDialog(this, R.style.MyDialogTheme);
        // Shown before anything loads and dismissed by WebChromeClient.onProgressChanged once
        // progress hits 100.
        barDialog.show();
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        // Pull-to-refresh is off, so the spinner only appears through the refresh button, which
        // sets it and calls onRefresh itself.
        mSwipeLayout.setEnabled(false);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_green_dark, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Runs before the refresh button below is added, so the share button is added first.
        getShareData();
        setTitle(title);
        // The back arrow steps back through WebView history and finishes only when no history is
        // left, the same rule as onKeyDown.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (web.canGoBack()) {
                    web.goBack();
                } else {
                    setResult(resultCode);
                    finish();
                }
            }
        });
        addRightLayoutView(R.drawable.refresh_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeLayout.setRefreshing(true);
                onRefresh();
            }
        });
        // The listeners above only touch web when clicked, which happens after this assignment.
        web = (WebView) findViewById(R.id.web);
        web.requestFocusFromTouch();
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flag;
                // http and https URLs stay in the WebView (false lets it load them); any other
                // scheme, such as tel: or mailto:, is handed to another app and true stops the
                // WebView loading it. If no app handles it, the URL is only logged.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    flag = false;
                } else {
                    flag = true;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.e("提示:" + url);
                    }
                }
                return flag;
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                // Any SSL error cancels the load, so such a page is not shown.
                handler.cancel();
            }

        });

        WebSettings settings = web.getSettings();
        // JavaScript must be on for pages to call the "cw" object's dalrilor method.
        settings.setJavaScriptEnabled(true);
        web.addJavascriptInterface(getHtmlData(), "cw");
        web.setDownloadListener(new MyWebViewDownLoadListener());
        web.setWebChromeClient(new WebChromeClient());
        // Called last because getData's callbacks call web.loadUrl and need the WebView fully set
        // up.
        gethttp();
    }

    /**
     * 获取链接
     */
    private void gethttp() {
        // When both extras are present, "http" wins over "url".
        if (getIntent().hasExtra("http")) {
            http = getIntent().getStringExtra("http");
        } else if (getIntent().hasExtra("url")) {
            http = getIntent().getStringExtra("url");
        }
        if (http != null) {
            login = AppInitializer.getInstance().getLoginSession().getLogin();
            if (login != null) {               //已登录时填入用户信息，否则占位符置空
                http = http.replace("{uid}", login.getData().getUid());
                http = http.replace("{encryptid}", login.getData().getInfo().getEncryptid());
                http = http.replace("{token}", login.getData().getToken());
            } else {
                http = http.replace("{uid}", "");
                http = http.replace("{encryptid}", "");
                http = http.replace("{token}", "");
            }
            ApplicationInfo appInfo = null;
            PackageInfo packInfo = null;
            try {
                appInfo = getPackageManager().getApplicationInfo(
                        getPackageName(), PackageManager.GET_META_DATA);
                packInfo = getPackageManager().getPackageInfo(this.getPackageName(), 1);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String versionName = packInfo.versionName;
            String channelName = appInfo.metaData.getString("UMENG_CHANNEL");
            // For versionName "2.1.0" and channel "store", {v} becomes "2.1.0%2BAndroid%2Bstore";
            // %2B is an encoded '+', so the server reads "2.1.0+Android+store".
            http = http.replace("{v}", versionName + "%2BAndroid%2B" + channelName);
            LogUtils.i("webview---url---" + http);
            getData();
        }
    }

    /**
     * 获取网络数据，先判断当前用户状态，再加载webview
     */
    private void getData() {
        // The page URL is first fetched as a plain GET so its reply can be checked for session
        // state before the WebView loads it.
        OkHttpApiClient loginClient = new OkHttpApiClient("WebViewAct", WebViewAct.this);
        Call call = loginClient.getClient().newCall(new Request.Builder().url(http).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("提示:" + call.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        web.loadUrl(http);
                        web.setVisibility(View.VISIBLE);
                        mSwipeLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's background thread; only the string is handed to the
                // UI thread.
                final String s = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            try {
                                StatusModel test = gson.fromJson(s, StatusModel.class);
                                // Error code 9 is treated as an ended session and the page is not
                                // loaded in this branch: a successful autoLogin sends the
                                // "dalrilor_autologin" broadcast, a failed one opens the login
                                // screen and finishes this activity.
                                if (test.getStatus().getError_code() == 9) {
                                    //自动登录，并发送广播
                                    if (AppInitializer.getInstance().getLoginSession().autoLogin(WebViewAct.this)) {
                                        Intent i = new Intent("dalrilor_autologin");
                                        sendBroadcast(i);

                                    } else {//自动登录失败
                                        MyAppUtils.goUserLogin(WebViewAct.this);
                                        finish();
                                    }
                                } else {//跳转webview
                                    web.loadUrl(http);
                                    web.setVisibility(View.VISIBLE);
                                }
                                // Reached whenever the reply parses, whichever branch ran.
                                mSwipeLayout.setRefreshing(false);
                            } catch (Exception e) {
                                //抛出异常说明json解析出错，直接加载网页
                                web.loadUrl(http);
                                web.setVisibility(View.VISIBLE);
                                mSwipeLayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            // Only exceptions thrown inside the inner catch block, such as from
                            // loadUrl, reach this handler.
                            LogUtils.e("数据出错");
                        }
                    }
                });

            }
        });
    }

    /**
     * 获取分享数据
     */
    private void getShareData() {
        // Reads the share extras only when "share" is true; otherwise no share button is added.
        flag = getIntent().getBooleanExtra("share", false);
        if (flag) {
            if (getIntent().hasExtra("Sharetext"))
                Sharetext = replaceText(getIntent().getStringExtra("Sharetext"));
            if (getIntent().hasExtra("Sharetitle"))
                Sharetitle = replaceText(getIntent().getStringExtra("Sharetitle"));
            if (getIntent().hasExtra("Shareurl"))
                Shareurl = replaceText(getIntent().getStringExtra("Shareurl"));
            if (getIntent().hasExtra("Shareimage"))
                Shareimage = replaceText(getIntent().getStringExtra("Shareimage"));
            addRightLayoutView(R.drawable.share_img, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The four share fields already have their placeholders filled by replaceText.
                    ShareWindow.getInstance().show(WebViewAct.this,
                            Sharetitle, Sharetext,
                            Shareimage, Shareurl);
                }
            });
        }
    }

    /**
     * 替换分享内容中的特定字符串
     *
     * @param str 原始内容
     * @return 替换后的内容
     */
    private String replaceText(String str) {
        // Re-reads the login session on every call and overwrites the login field. With uid "42",
        // "a?u={uid}" becomes "a?u=42"; with no login it becomes "a?u=".
        login = AppInitializer.getInstance().getLoginSession().getLogin();
        if (login != null) {
            str = str.replace("{uid}", login.getData().getUid());
            str = str.replace("{encryptid}", login.getData().getInfo().getEncryptid());
            str = str.replace("{token}", login.getData().getToken());
            return str;
        } else {
            str = str.replace("{uid}", "");
            str = str.replace("{encryptid}", "");
            str = str.replace("{token}", "");
            return str;
        }
    }

    /**
     * Returns the object registered as "cw"; a page calls cw.dalrilor(s) to ask the app to open
     * the screen that MyAppUtils.jumpActivity maps s to.
     */
    private Object getHtmlData() {
        return new Object() {
            String ss;

            @SuppressWarnings("unused")
            @JavascriptInterface
            // 必须加此注解,JS才能调用该方法
            public void dalrilor(String s) {
                // The JavaScript bridge runs off the UI thread, so the value is kept in ss and the
                // jump is posted to the UI thread.
                ss = s;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyAppUtils.jumpActivity(WebViewAct.this, ss, null);
                    }
                });
            }
        };
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WebViewAct");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onRefresh() {
        // Reloads the current WebView page directly, without the getData check; the spinner clears
        // when progress reaches 100.
        web.reload();
    }

    /**
     * webview 下载监听
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // A download is handed to whichever app opens its URL through ACTION_VIEW.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes back in WebView history first; with no history it sets the result,
        // finishes, and still passes the key on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            web.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(resultCode);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's own title replaces the one from the "title" extra once it arrives.
            setTitle(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 100 is the only point that dismisses the dialog; reloads reach it again and
            // call dismiss on the already closed dialog.
            if (newProgress == 100) {
                barDialog.dismiss();
                mSwipeLayout.setRefreshing(false);
            }
            super.onProgressChanged(view, newProgress);
        }

    }
}
