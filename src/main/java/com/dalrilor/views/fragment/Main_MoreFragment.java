/*
 * Builds the "More" tab: account summary, status icons, settings entries and entries switched on
 * or off by server config. onCreateView reads the login session, UI config, share data and package
 * info, then initViews binds views and wires clicks; packageInfo and uiModel must be set first
 * because initViews reads both. onResume refreshes the account area through updateLoginInfo, so
 * changes made on other screens show on return. onClick dispatches by view id; the authentication,
 * plan and achievement entries open a dialog when logged in and the login screen otherwise.
 * hasNewerVersion compares the installed version with the release version part by part as numbers.
 */
package com.dalrilor.views.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.api.model.ReleaseModel;
import com.dalrilor.base.api.model.SSOPostModel;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.login.LoginSession;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.utils.UpdateDownloader;
import com.dalrilor.base.utils.image.ImageLoader;
import com.dalrilor.base.widget.PortalDialog;
import com.dalrilor.base.widget.ShareWindow;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.UserFeedBackAct;
import com.dalrilor.views.activity.UserLoginAct;
import com.dalrilor.views.activity.UserMyHomeAct;
import com.dalrilor.views.activity.WinAboutAct;
import com.dalrilor.views.activity.WinHelpAct;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is the click listener for the fixed entries. Each config-driven entry instead gets
 * its own listener object, built from this fragment, the config map and the entry key.
 */
public class Main_MoreFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private LinearLayout myInfoLayout, linksLayout;
    private LinearLayout inviteFriendLayout, appRecommendLayout;
    private LinearLayout helpLayout;
    private RelativeLayout daySignLayout;
    private RelativeLayout hotPhoneLayout;
    private LinearLayout authenticationLayout, financialLayout, achievementLayout;
    private RelativeLayout updateLayout, shareLayout, feedbackLayout, aboutLayout;
    private TextView loginTypeText, loginAccountText, versionText;
    private TextView appRecommendText, inviteFriendText, updateText;
    private TextView daySignText, linksInviteText;
    private ImageView achievementIcon, personalIcon, openIcon, inviteFriendImage, inviteImage;
    private SimpleDraweeView avatar;
    /**
     * Set in onCreateView and replaced in updateLoginInfo on each resume. onClick reads it for the
     * dialogs, so the dialogs show the login data as of the last resume.
     */
    LoginModel loginModel = null;
    /**
     * Singleton read once here; it supplies the share parameters and the hot-line phone number
     * used by onClick.
     */
    private OnlinehelpModel onlineHelp;
    private ImageLoader imageLoader;

    private PackageManager packageManager;
    private PackageInfo packageInfo;
    private AlertDialog.Builder updateDialog;
    private UpdateDownloader downloader;

    private UiModel uiModel;
    private ServerDataFetcher apiClient;

    /**
     * Stays null unless the help model holds share data; while null, a tap on the share entry does
     * nothing.
     */
    private HashMap<String, String> shareParams;

    Handler handler = new MoreMessageHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_more, null);
        loginModel = AppInitializer.getInstance().getLoginSession().getLoginModel();
        imageLoader = new ImageLoader();
        apiClient = new ServerDataFetcher(getActivity());
        // initViews calls uiModel.getLinks3() without a null check, so this must return a model
        // before initViews runs.
        uiModel = apiClient.getUi();
        //获取onlinehelp信息
        onlineHelp = OnlinehelpModel.getInstance();
        if (onlineHelp.getSharenew() != null && !onlineHelp.getSharenew().equals("")) {
            shareParams = OnlinehelpModel.getInstance().getSharenew();
        }

        packageManager = getActivity().getPackageManager();
        try {
            // The result feeds the version label and every hasNewerVersion call. If the lookup
            // fails, packageInfo stays null.
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Must come after packageInfo and uiModel are set, because initViews reads both.
        initViews();
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        myInfoLayout = (LinearLayout) rootView.findViewById(R.id.my_info);//个人信息
        inviteFriendLayout = (LinearLayout) rootView.findViewById(R.id.invitefriend_layout);//邀请好友
        helpLayout = (LinearLayout) rootView.findViewById(R.id.help_layout);//使用帮助
        feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.feedback_layout);//意见反馈

        authenticationLayout = (LinearLayout) rootView.findViewById(R.id.more_authentication);
        financialLayout = (LinearLayout) rootView.findViewById(R.id.more_financial);
        achievementLayout = (LinearLayout) rootView.findViewById(R.id.more_achievement);

        updateLayout = (RelativeLayout) rootView.findViewById(R.id.update_layout);//升级提示
        shareLayout = (RelativeLayout) rootView.findViewById(R.id.share_layout);//活动分享
        aboutLayout = (RelativeLayout) rootView.findViewById(R.id.about_dalrilor);//关于页面

        appRecommendLayout = (LinearLayout) rootView.findViewById(R.id.app_recommend);//应用推荐

        linksLayout = (LinearLayout) rootView.findViewById(R.id.links_layout);

        loginTypeText = (TextView) rootView.findViewById(R.id.login_type);
        loginAccountText = (TextView) rootView.findViewById(R.id.login_account);
        achievementIcon = (ImageView) rootView.findViewById(R.id.iv_portalachievement);
        personalIcon = (ImageView) rootView.findViewById(R.id.iv_portalpersonal);
        openIcon = (ImageView) rootView.findViewById(R.id.iv_portalopen);
        // 签到入口
        daySignText = (TextView) rootView.findViewById(R.id.daysign);
        daySignLayout = (RelativeLayout) rootView.findViewById(R.id.daysign_layout);

        versionText = (TextView) rootView.findViewById(R.id.versionName);
        inviteFriendImage = (ImageView) rootView.findViewById(R.id.invitefriend_img);
        inviteImage = (ImageView) rootView.findViewById(R.id.invite_img);
        // The label is the installed versionName with a "V" prefix, e.g. 2.3.3 shows as V2.3.3.
        versionText.setText("V" + packageInfo.versionName);
        inviteFriendText = (TextView) rootView.findViewById(R.id.invitefriend_tv);
        appRecommendText = (TextView) rootView.findViewById(R.id.app_recommend_tv);
        updateText = (TextView) rootView.findViewById(R.id.updata_tv);
        linksInviteText = (TextView) rootView.findViewById(R.id.links_invite);
        avatar = (SimpleDraweeView) rootView.findViewById(R.id.civ_head);
        hotPhoneLayout = (RelativeLayout) rootView.findViewById(R.id.hot_phone);

        // These fixed entries all go through onClick and are told apart by view id. The four
        // config entries below get separate listeners and are not registered here.
        myInfoLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        authenticationLayout.setOnClickListener(this);
        financialLayout.setOnClickListener(this);
        achievementLayout.setOnClickListener(this);
        hotPhoneLayout.setOnClickListener(this);

        // Each list element maps entry keys to config items. Only the keys daysign, ticket, invite
        // and apprecommand are acted on; other keys are ignored. A switch of exactly "on" shows
        // the entry with its title and listener; any other value, null included, hides it. The
        // daysign and apprecommand entries use GONE and free their space, while ticket and invite
        // use INVISIBLE and keep it.
        List<Map<String, MarketingTypeOneItemModel>> links2 = uiModel.getLinks3();
        if (links2 != null) {
            for (int j = 0; j < links2.size(); j++) {
                Map<String, MarketingTypeOneItemModel> map = links2.get(j);
                for (String key2 : map.keySet()
                        ) {
                    // 签到入口
                    if ("daysign".equals(key2)) {
                        // The constant comes first in equals, so a null switch counts as off and
                        // does not throw.
                        if ("on".equals(map.get(key2).getSwitchs())) {
                            daySignText.setText(map.get(key2).getTitle());
                            daySignText.setVisibility(View.VISIBLE);
                            daySignText.setOnClickListener(new MoreActionListener(this, map, key2));
                        } else {
                            daySignLayout.setVisibility(View.GONE);
                        }

                    }

                    if ("ticket".equals(key2)) {
                        if ("on".equals(map.get(key2).getSwitchs())) {
                            inviteFriendLayout.setVisibility(View.VISIBLE);
                            inviteFriendText.setText(map.get(key2).getTitle());
                            // Only an empty string skips the image load; any other value is handed
                            // to the loader.
                            if (!"".equals(map.get(key2).getImage())) {
                                imageLoader.showImageUri(map.get(key2).getImage(), inviteFriendImage, getActivity());
                            }

                            // The listener gets the whole map and the key, so it looks the item up
                            // itself when tapped.
                            inviteFriendLayout.setOnClickListener(new MoreBannerListener(this, map, key2));
                        } else {
                            inviteFriendLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                    if ("invite".equals(key2)) {
                        if ("on".equals(map.get(key2).getSwitchs())) {
                            linksLayout.setVisibility(View.VISIBLE);
                            linksInviteText.setText(map.get(key2).getTitle());
                            if (!"".equals(map.get(key2).getImage())) {
                                imageLoader.showImageUri(map.get(key2).getImage(), inviteImage, getActivity());
                            }
                            linksLayout.setOnClickListener(new MoreEntryListener(this, map, key2));
                        } else {
                            linksLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                    if ("apprecommand".equals(key2)) {
                        if ("on".equals(map.get(key2).getSwitchs())) {
                            appRecommendText.setVisibility(View.VISIBLE);
                            appRecommendText.setText(map.get(key2).getTitle());
                            appRecommendLayout.setOnClickListener(new MoreItemListener(this, map, key2));
                        } else {
                            appRecommendLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        //检查更新
        ReleaseModel releaseModel = ReleaseModel.getInstance();
        // Runs the same test as checkUpdate, but only recolors and relabels the update entry; no
        // dialog opens until the user taps it.
        if (hasNewerVersion(releaseModel.getAndroid())) {
            updateText.setTextColor(getResources().getColor(R.color.bg_red_color));
            updateText.setText("可更新");
        }

    }

    /**
     * 显示登录账户信息
     */
    private void updateLoginInfo() throws Exception {
        // Called from onResume. Any exception thrown here reaches onResume's catch, which clears
        // the stored session.
        LoginSession loginSession = AppInitializer.getInstance().getLoginSession();
        if (loginSession.isLoggedIn(getActivity())) {
            loginModel = loginSession.getLoginModel();
            if (loginModel.getData().getLoginType() != null) {
                ImageLoader imageLoader = new ImageLoader();
                //设置账户类型和账户名
                SSOPostModel qqModel = (SSOPostModel) DalriLorUtil.stringToObject(PreferenceStore.getString(getActivity(), "QQ_SSO"));
                SSOPostModel sinaModel = (SSOPostModel) DalriLorUtil.stringToObject(PreferenceStore.getString(getActivity(), "SINA_SSO"));
                SSOPostModel weixinModel = (SSOPostModel) DalriLorUtil.stringToObject(PreferenceStore.getString(getActivity(), "WEIXIN_SSO"));
                // Branches on the exact login type string. Any type not listed falls through to
                // the last branch, which shows the username as an account login.
                if (loginModel.getData().getLoginType().equals("qq")) {
                    loginTypeText.setText("QQ登录");
                    // An empty SSO name falls back to the platform label, e.g. an empty QQ name
                    // shows 腾讯QQ.
                    loginAccountText.setText(!qqModel.getName().equals("") ? qqModel.getName() : "腾讯QQ");
                    imageLoader.showImageUri(qqModel.getHead(), avatar, getActivity());
                } else if (loginModel.getData().getLoginType().equals("sinaweibo")) {
                    loginTypeText.setText("新浪登录");
                    loginAccountText.setText(!sinaModel.getName().equals("") ? sinaModel.getName() : "新浪微博");
                    imageLoader.showImageUri(sinaModel.getHead(), avatar, getActivity());
                } else if (loginModel.getData().getLoginType().equals("weixin")) {
                    loginTypeText.setText("微信登录");
                    loginAccountText.setText(!weixinModel.getName().equals("") ? weixinModel.getName() : "微信");
                    imageLoader.showImageUri(weixinModel.getHead(), avatar, getActivity());
                } else if (loginModel.getData().getLoginType().equals("email")) {
                    loginTypeText.setText("邮箱登录");
                    loginAccountText.setText(loginModel.getData().getInfo().getEmail());
                } else if (loginModel.getData().getLoginType().equals("phone")) {
                    String num = loginModel.getData().getInfo().getMobile();
                    if (!num.equals("")) {
                        // Keeps the first three and last four characters, e.g. 13812345678 shows
                        // as 138****5678. An empty number leaves the account text unchanged.
                        loginAccountText.setText(num.substring(0, 3) + "****" + num.substring(num.length() - 4, num.length()));
                    }
                    loginTypeText.setText("手机号登录");
                } else {
                    loginAccountText.setText(loginModel.getData().getInfo().getUsername());
                    loginTypeText.setText("账号登录");
                }
            }
            //设置认证状态
            if ("yes".equals(loginModel.getData().getUserstatus().getVerified())) {
                openIcon.setImageResource(R.drawable.kaihu_open);
            } else {
                openIcon.setImageResource(R.drawable.kaihu_close);
            }
            //设置理财规划情况
            if ("yes".equals(loginModel.getData().getUserstatus().getPlanned().getPlanned())) {
                personalIcon.setImageResource(R.drawable.licaifangan_open);
            } else {
                personalIcon.setImageResource(R.drawable.licaifangan_close);
            }
            //设置成就情况
            if (loginModel.getData().getUserstatus().getAchievements().getLevel() != null && !("0".equals(loginModel.getData().getUserstatus().getAchievements().getLevel())) && !("".equals(loginModel.getData().getUserstatus().getAchievements().getLevel()))) {
                achievementIcon.setImageResource(R.drawable.chengjiu_open);
            } else {
                achievementIcon.setImageResource(R.drawable.chengjiu_close);
            }

        } else {
            // Logged out: placeholder texts, all three closed icons and a fixed resource URI for
            // the avatar, replacing any earlier account picture.
            loginAccountText.setText("未登录");
            loginTypeText.setText("快去登录吧~");
            openIcon.setImageResource(R.drawable.kaihu_close);
            personalIcon.setImageResource(R.drawable.licaifangan_close);
            achievementIcon.setImageResource(R.drawable.chengjiu_close);
            //设置头像
            Uri uri = Uri.parse("res://com.dalrilor.views/2130837756");
            avatar.setImageURI(uri);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the onPageStart call in onResume so the pair is counted as one
        // page visit.
        MobclickAgent.onPageEnd("Main_MoreFragment"); // 统计页面
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_layout://升级提示
                checkUpdate();
                break;
            case R.id.share_layout://活动分享
                // The four share fields are read by key from shareParams; a missing key is passed
                // on as null.
                if (shareParams != null) {
                    ShareWindow.getInstance().show(getActivity(), shareParams.get("title"), shareParams.get("text"), shareParams.get("image"), shareParams.get("url"));
                }
                break;
            case R.id.my_info://个人首页
                // The personal home needs a session; without one the login screen opens instead.
                if (AppInitializer.getInstance().getLoginSession().isLoggedIn(getActivity())) {
                    startActivity(new Intent(getActivity(), UserMyHomeAct.class));
                } else {
                    startActivity(new Intent(getActivity(), UserLoginAct.class));
                }
                break;
            case R.id.more_authentication://账户认证
                if (AppInitializer.getInstance().getLoginSession().isLoggedIn(getActivity())) {
                    final PortalDialog.Builder builder = new PortalDialog.Builder(getActivity());
                    // A verified user gets the verified tip and a plain confirm button. Any other
                    // status gets the unverified tip and a button whose listener starts
                    // verification.
                    if ("yes".equals(loginModel.getData().getUserstatus().getVerified())) {
                        builder.setMessage(uiModel.getVerified().getTip());
                        builder.setTitle("实名认证");
                        builder.setPositiveButton("确定", new DismissDialogListener(this));
                    } else if (!"yes".equals(loginModel.getData().getUserstatus().getVerified()) && uiModel != null) {
                        builder.setMessage(uiModel.getUnVerified().getTip());
                        builder.setTitle("实名认证");
                        builder.setPositiveButton("立即认证", new AuthenticationDialogListener(this));
                    }
                    builder.create().show();
                } else {
                    openLogin();
                }
                break;
            case R.id.more_financial://理财方案
                if (AppInitializer.getInstance().getLoginSession().isLoggedIn(getActivity())) {
                    final PortalDialog.Builder planBuilder = new PortalDialog.Builder(getActivity());
                    // When a plan exists, the message lists the last customization date and the
                    // suggested update date from the login model, and the button label comes from
                    // the UI config.
                    if ("yes".equals(loginModel.getData().getUserstatus().getPlanned().getPlanned()) && uiModel != null) {
                        planBuilder.setMessage("最后定制日期：" + loginModel.getData().getUserstatus().getPlanned().getLastupdate() + "\n建议更新日期：" + loginModel.getData().getUserstatus().getPlanned().getAdviceupdate());
                        planBuilder.setTitle("理财方案");
                        planBuilder.setPositiveButton(uiModel.getPlaned().getActionbutton(), new MoreFragmentShowCatDialogListener(this));
                    } else if (!"yes".equals(loginModel.getData().getUserstatus().getPlanned().getPlanned()) && uiModel != null) {
                        planBuilder.setTitle("理财方案");
                        planBuilder.setMessage(uiModel.getUnPlaned().getTip());
                        planBuilder.setPositiveButton(uiModel.getUnPlaned().getActionbutton(), new MoreFragmentShowCatDialogCopyListener(this));
                    }
                    planBuilder.create().show();
                } else {
                    openLogin();

                }
                break;
            case R.id.more_achievement://理财成就
                if (AppInitializer.getInstance().getLoginSession().isLoggedIn(getActivity())) {
                    final PortalDialog.Builder achievementBuilder = new PortalDialog.Builder(getActivity());
                    String level = loginModel.getData().getUserstatus().getAchievements().getLevel();
                    // A null or empty level counts as 0, e.g. "" gives 0 and "2" gives 2.
                    int awardNum = (level == null || "".equals(level)) ? 0 : Integer.parseInt(level);
                    // A level of 0 shows how to earn achievements. A positive level shows the
                    // current title and its condition.
                    if (awardNum == 0) {
                        achievementBuilder.setMessage("您还未获得任何理财成就");
                        achievementBuilder.setTitle("理财成就");
                        achievementBuilder.setPositiveButton("如何获得", new MoreFragmentAchievementDialogListener(this));
                    } else if (awardNum > 0) {
                        achievementBuilder.setMessage("您当前获得的称号为：\n" + loginModel.getData().getUserstatus().getAchievements().getName() + "\n条件：" + loginModel.getData().getUserstatus().getAchievements().getDesc());
                        achievementBuilder.setTitle("理财成就");
                        achievementBuilder.setPositiveButton("查看已获得成就", new AchievementDialogListener(this));
                    }
                    achievementBuilder.create().show();
                } else {
                    openLogin();
                }
                break;
            case R.id.help_layout://使用帮助
                startActivity(new Intent(getActivity(), WinHelpAct.class));
                break;
            case R.id.feedback_layout://意见反馈
                startActivity(new Intent(getActivity(), UserFeedBackAct.class));
                break;
            case R.id.about_dalrilor://关于页面
                startActivity(new Intent(getActivity(), WinAboutAct.class));
                break;
            case R.id.hot_phone://热门电话
                // Dials only a non-empty help number. ACTION_CALL places the call directly instead
                // of opening the dialer, which Android permits only with the call permission.
                if (onlineHelp != null && onlineHelp.getHelpphone() != null && !onlineHelp.getHelpphone().equals("")) {
                    String number = onlineHelp.getHelpphone();
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 打开登录
     */
    private void openLogin() {
        startActivity(new Intent(getActivity(), UserLoginAct.class));
    }


    /**
     * 检测升级提示
     */
    private void checkUpdate() {
        // Reads the same release singleton as initViews. A newer version opens a confirm dialog;
        // otherwise a toast reports that the app is up to date.
        ReleaseModel releaseModel = ReleaseModel.getInstance();
        if (hasNewerVersion(releaseModel.getAndroid())) {
            // The builder field is replaced on each check, so only the latest dialog's builder is
            // kept.
            updateDialog = new AlertDialog.Builder(getActivity());
            updateDialog.setTitle("提示");
            updateDialog.setMessage("检测到最新版本，是否要更新？");
            // The confirm listener receives this fragment and the release model; startDownload
            // below is the fragment's entry point for starting the download.
            updateDialog.setPositiveButton("确定", new UpdateDownloadDialogListener(this, releaseModel));
            updateDialog.setNegativeButton("取消", new EmptyDialogListener(this));
            updateDialog.create().show();
        } else {
            SingleToast.getInstance().showToast("已经是最新版本");
        }
    }

    /**
     * 判断是否有新版本
     */
    private boolean hasNewerVersion(String version) {
        //检查更新
        String currVersion = packageInfo.versionName;
        // comp starts at 0, so a null release version counts as not newer.
        int comp = 0;
        if (version != null) {
            // Part by part as numbers, so that 2.10.0 counts as newer than 2.3.3.
            String[] latest = version.split("\\."), current = currVersion.split("\\.");
            // The loop stops at the first part that differs and runs over the longer version's
            // length, with missing parts read as 0. E.g. "2.10.0" against "2.3.3": 2 equals 2,
            // then 10 > 3, so comp is 1 and the result is true. "2.3" against "2.3.0" ends equal,
            // so the result is false.
            for (int i = 0; comp == 0 && i < Math.max(latest.length, current.length); i++) {
                comp = Long.compare(versionPart(latest, i), versionPart(current, i));
            }
        }
        return comp > 0;
    }

    private static long versionPart(String[] parts, int i) {
        // Non-digits are stripped before parsing, e.g. "3-beta" becomes 3. A part with no digits,
        // or an index past the end, yields 0.
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * Package-private so that listener objects outside this class can start it. The downloader is
     * kept in a field and is replaced on each call.
     */
    final void startDownload(String address) {
        downloader = new UpdateDownloader(getActivity(), address);
        downloader.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Main_MoreFragment"); // 统计页面
        try {
            // Runs on every resume. Any exception while reading login data saves a null login,
            // discarding the stored session.
            updateLoginInfo();
        } catch (Exception e) {
            e.printStackTrace();
            AppInitializer.getInstance().getLoginSession().save(getActivity(), null);
        }
    }

}
