/*
 * Message centre with two tabs, personal and system messages, shown as two fragments in a
 * ViewPager. init reads the login model and marketing data first, because TopBarView takes the tab
 * titles from the marketing model and the fragments receive it through a bundle passed to the
 * pager adapter. The two radio buttons in the top bar and the pager pages stay in step: clicking a
 * button moves the pager, and selecting a page checks the matching button. Showing the personal
 * page to a logged-out user sends them to login after a short delay.
 */
package com.dalrilor.views.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.dalrilor.base.adapter.MyFragmentPagerAdapter;
import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.MarketingModel;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.fragment.Message_Personal;
import com.dalrilor.views.fragment.Message_System;
import com.dalrilor.views.utils.MyAppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: MessageAct
 * @Package: com.dalrilor.views.activity
 */
public class MessageAct extends BaseActivityTopBar implements View.OnClickListener {
    RadioButton left_tv, right_tv;
    private View topview;
    private ArrayList<Fragment> listFragment = new ArrayList<Fragment>();
    private ViewPager viewpager;
    private MarketingModel model;
    private LoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle("消息中心");
        init();
    }

    private void init() {
        // A null login model makes the pager open on the system page, index 1.
        loginModel = AppInitializer.getInstance()
                .getLoginSession().getLoginModel();
        model = new ServerDataFetcher(this)
                .getMarketing();
        // Must follow the marketing fetch, since the tab titles are read from model.
        TopBarView();
        addCenterLayoutView(topview, null);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        Message_Personal fragment_fixed = new Message_Personal();
        Message_System fragment_float = new Message_System();
        listFragment.add(fragment_fixed);
        listFragment.add(fragment_float);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model",model);
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
                listFragment,bundle));
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                // Page 0 is the personal tab and requires login; page 1 needs no login check.
                if (i == 0) {
                    checkIsLogin();
                    left_tv.setChecked(true);
                } else {
                    right_tv.setChecked(true);
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        if (loginModel == null) {
            viewpager.setCurrentItem(1);
        }
    }

    /**
     * 判断是否登陆
     */
    final void checkIsLogin(){
        // The login state is read again here rather than taken from the loginModel field read in
        // init, so it reflects the session at the time the page is selected.
        boolean loginModel = AppInitializer.getInstance().getLoginSession().isLoggedIn(this);
        if (!loginModel) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    MyAppUtils.goUserLogin(MessageAct.this);
                    finish();
                }
            };
            Timer timer = new Timer();
            // After 500 ms the login screen is started and this activity finishes; the Timer runs
            // the task on its own background thread.
            timer.schedule(timerTask, 500);
        }
    }
    private void TopBarView() {
        topview = LayoutInflater.from(this).inflate(
                R.layout.financial_topview, null);
        left_tv = (RadioButton) topview.findViewById(R.id.fixed_tv);
        right_tv = (RadioButton) topview.findViewById(R.id.floated_tv);
        left_tv.setText(model.getData().getMessage().getTitle().getN1());
        right_tv.setText(model.getData().getMessage().getTitle().getN2());
        left_tv.setOnClickListener(this);
        right_tv.setOnClickListener(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Page statistics use the name "WinMessageAct", not this class's name, so reports list the
        // screen under that name.
        MobclickAgent.onPageEnd("WinMessageAct");
        MobclickAgent.onPause(this); // 在背后页面统计分析
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WinMessageAct"); //统计页面
        MobclickAgent.onResume(this); //发生在当前屏幕上的页面统计分析
    }
    @Override
    public void onClick(View v) {
        // The fixed button shows page 0 and the floated button shows page 1.
        switch (v.getId()) {
            case R.id.fixed_tv:
                viewpager.setCurrentItem(0);
                break;
            case R.id.floated_tv:
                viewpager.setCurrentItem(1);
                break;
        }
    }

}
