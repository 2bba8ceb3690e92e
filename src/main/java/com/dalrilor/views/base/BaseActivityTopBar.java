/*
 * Activity base that swaps the window content for a RelativeLayout holding an inflated title bar,
 * then places each layout passed to setContentView beneath that bar. onCreate fixes portrait
 * orientation, then builds the container, then looks up the bar's child views. Because of that
 * order, subclasses must call setContentView and the bar methods only after super.onCreate, or
 * contentLayout and the bar fields are still null. The bar has left, center and right
 * LinearLayouts into which callers add custom views, and the back arrow and title text are hidden
 * or restored as those slots are filled or cleared.
 */
package com.dalrilor.views.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.base.topbar.TopBarActions;
import com.dalrilor.views.R;

/**
 * 
 * @category activity 基类包含bar框
 */

public class BaseActivityTopBar extends BaseAct implements TopBarActions {

    /**
     * Used both as the bar's view id and as the RelativeLayout.BELOW anchor in setContentView, so
     * the two must stay the same value.
     */
    protected int   ID_TOP = 1;

    private View top;

    /** 主根Layout */
    private LinearLayout  layout;
    /** 左侧layout */
    private LinearLayout left_layout;
    /** 中间layout */
    private LinearLayout center_layout;
    /** 右侧layout */
    private LinearLayout right_layout;

    /** 返回键的 */
    private ImageView    bar_back;
    /** 顶部的标题 */
    private TextView     title_name;

    protected RelativeLayout contentLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 锁定为竖屏 */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        /** 初始化内容布局 */
        initContentView();

        /** 初始化标题栏 */
        initTitleBar();


    }


    /**
     * 功能: 初始化内容布局
     */
    protected void initContentView() {
        // The window's content frame is the parent of whatever setContentView would normally add,
        // so replacing its children puts this class in charge of the whole screen.
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);

        contentView.removeAllViews();

        contentLayout = new RelativeLayout(this);
        contentView.addView(contentLayout);


        // Passing the parent with attachToRoot false lets the bar's root layout attributes be read
        // as layout params while it is still added manually below.
        top =   LayoutInflater.from(this).inflate(R.layout.basetop_bar,contentView,false);

        top.setId(ID_TOP);
        contentLayout.addView(top);
    }


    /** 
     * 初始化标题栏 
     */
    public  void initTitleBar() {
        // These lookups depend on top having been inflated by initContentView, which onCreate runs
        // first.
        layout        = (LinearLayout) top.findViewById(R.id.layout);
        left_layout   = (LinearLayout)top.findViewById(R.id.left_layout);
        center_layout = (LinearLayout)top.findViewById(R.id.center_layout);
        right_layout  = (LinearLayout)top.findViewById(R.id.right_layout);

        bar_back      = (ImageView)top.findViewById(R.id.bar_back);
        title_name    = (TextView)top.findViewById(R.id.title_name);
        // Default back behaviour finishes the activity; setBackListener replaces it.
        bar_back.setOnClickListener(new FinishClickListener(this));
    }


    
    @Override
    public void setContentView(int layoutResID) { 
        // Inflated with a null parent, so the layout's own root layout params are dropped and
        // replaced by the MATCH_PARENT params built below.
        View contentView = LayoutInflater.from(this).inflate(layoutResID,null,false); 
        contentView.setBackgroundColor(getResources().getColor(R.color.bg));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Anchors the content under the bar; if the bar is hidden with GONE, the content moves up
        // to the top.
        layoutParams.addRule(RelativeLayout.BELOW,ID_TOP);
        contentLayout.addView( contentView,layoutParams);
    }

    @Override
    public void setContentView(View view) { 
        // Gives a caller-built view the same background and placement as the layout-id overload.
        view.setBackgroundColor(getResources().getColor(R.color.bg));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW,ID_TOP);
        contentLayout.addView(view, layoutParams);
    }

    @Override
    public void setTitle(CharSequence title){    
        title_name.setText(title);
    }


    /**
     * 功能:获取头部View
     */
    @Override
    public View getTopBar() {
        return top;
    }

    /**
     * 功能:设置返回事件
     */
    @Override
    public void setBackListener(View.OnClickListener backFinishClickListener) {
        this.bar_back.setOnClickListener(backFinishClickListener);
    }
    
    /**
     * 功能:添加左侧Layout
     */
    @Override
    public void addLeftLayoutView(View view, View.OnClickListener listener) {
        // A non-null view hides the back arrow and is appended after any views added before;
        // passing null only shows the arrow again and does not remove those views.
        if (view != null) {
            this.bar_back.setVisibility(View.GONE);
            this.left_layout.addView(view);
            view.setOnClickListener(listener);
        } else {
            this.bar_back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 功能:添加左侧Layout
     */
    @Override
    public void addLeftLayoutView(int resId, View.OnClickListener listener) {
        // A resource id of 0 is treated like a null view, restoring the back arrow.
        if (resId != 0) {
            this.bar_back.setVisibility(View.GONE);
            ImageView image = newImage(resId);
            this.left_layout.addView(image);
            image.setOnClickListener(listener);
        } else {
            this.bar_back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 功能:添加中间Layout
     */
    @Override
    public void addCenterLayoutView(View view, View.OnClickListener listener) {
        if (view != null) {
            this.title_name.setVisibility(View.GONE);
            this.center_layout.addView(view);
            view.setOnClickListener(listener);
        } else {
            // With no custom view, the title reappears and is reset to the app name string,
            // overwriting any title set earlier.
            title_name.setVisibility(View.VISIBLE);
            title_name.setText(R.string.app);
        }
    }

    /**
     * 功能:添加右侧Layout
     */
    @Override
    public void addRightLayoutView(View view, View.OnClickListener listener) {
        // Unlike the left and center overloads, this one has no null branch and expects a real
        // view.
        this.right_layout.addView(view);
        view.setOnClickListener(listener);
    }


    @Override
    public void addRightLayoutView(int resId, View.OnClickListener listener) {
        // An id of 0 adds nothing and leaves the right slot unchanged.
        if (resId != 0) {
            ImageView image = newImage(resId);
            this.right_layout.addView(image);
            image.setOnClickListener(listener);
        }
    }


    @Override
    public void addRightLayoutView(String text, View.OnClickListener listener) { 
        // Null or empty text adds nothing. Otherwise the text view is sized at 16 in the default
        // scaled unit, with 5 pixel side margins so that several entries are spaced apart.
        if (!TextUtils.isEmpty(text)) {
            TextView text_view = new TextView(this);
            text_view.setTextSize(16);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            text_view.setLayoutParams(params);
            text_view.setGravity(Gravity.CENTER);
            text_view.setTextColor(getResources().getColor(R.color.white));
            text_view.setText(text);
            this.right_layout.addView(text_view);
            text_view.setOnClickListener(listener);
        }
    }

    /**
     * 功能:隐藏Top
     */
    @Override
    public void hideTopBar() {
        top.setVisibility(View.GONE);
    }

    /**
     * 功能:显示Top
     */
    @Override
    public void showTopBar() {
        top.setVisibility(View.VISIBLE);
    }

    /**
     * 功能:Top布局背景色
     */
    @Override
    public void setTopLayoutBgColor(int colorRes) {
        // The argument goes straight to setBackgroundColor, so it is read as a packed color value
        // rather than looked up as a resource.
        this.layout.setBackgroundColor(colorRes);
    }


    /**
     * 功能:删除左侧Layout
     */
    @Override
    public void deteleTopLeft() {
        // Removes only the views held in this slot; the visibility of the back arrow is not
        // changed here.
        if (left_layout.getChildCount() != 0) {
            left_layout.removeAllViews();
        }
    }
    /**
     * 功能:删除中间Layout
     */
    @Override
    public void deteleTopCenter() {
        if (center_layout.getChildCount() != 0) {
            center_layout.removeAllViews();
        }
    }
    /**
     * 功能:删除右侧Layout
     */
    @Override
    public void deteleTopRight() {
        if (right_layout.getChildCount() != 0) {
            right_layout.removeAllViews();
        }
    }
    /**
     * 功能:删除所有View子Layout
     */
    public void deteleAll() { 
        // Clears the three slots in turn through the same per-slot checks.
        deteleTopLeft();
        deteleTopCenter();
        deteleTopRight();  
    }

    /**
     * Exposes the right container so callers can inspect or rearrange its children directly.
     */
    public ViewGroup getRightView(){
        return right_layout;
    }

    /**
     * The image gets no layout params of its own, so it takes the LinearLayout defaults when
     * added.
     */
    private ImageView newImage(int resId) {
        ImageView image = new ImageView(this);
        image.setImageResource(resId);
        return image;
    }
}
