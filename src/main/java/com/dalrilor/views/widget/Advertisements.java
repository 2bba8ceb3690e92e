/*
 * Builds the carousel view on each initView call: one inflated page and one indicator dot per
 * item, and a ViewPager whose page changes update the dots. A Handler runnable advances the pager
 * on a timer. Auto-scroll runs only while the view is attached to a window, has more than one page
 * and has a positive interval; dragging pauses both it and the refresh layout, and reaching idle
 * resumes both.
 */
package com.dalrilor.views.widget;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.dalrilor.views.R;
import com.dalrilor.views.adapter.AdvertisementAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播：每条广告一页（图片由 AdvertisementAdapter 加载并处理点击），下方圆点指示当前页，
 * 每隔 timeDratioin 毫秒自动翻到下一页。左右滑动广告时暂停外层的下拉刷新，免得手势冲突。
 */
public class Advertisements implements ViewPager.OnPageChangeListener {

    private FragmentActivity context;
    /** true 时图片拉伸铺满（FIT_XY），否则居中裁剪 */
    private boolean fitXY;
    private LayoutInflater inflater;
    /** 自动翻页间隔（毫秒） */
    private int timeDratioin;
    private SwipeRefreshLayout refreshLayout;

    private ViewPager vpAdvertise;
    /**
     * Indexed like the pages, so onPageSelected can highlight dot i for page i.
     */
    private List<ImageView> dotViews = new ArrayList<ImageView>();
    /**
     * Set from the item count in initView; a value of 0 or 1 keeps auto-scroll from running.
     */
    private int pageCount;
    private final Handler handler = new Handler();
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (vpAdvertise != null && pageCount > 1) {
                // Wraps around with modulo, so with 3 pages, page 2 advances to page 0. The
                // runnable then re-posts itself, which forms the repeating timer.
                vpAdvertise.setCurrentItem((vpAdvertise.getCurrentItem() + 1) % pageCount, true);
                handler.postDelayed(this, timeDratioin);
            }
        }
    };

    public Advertisements(FragmentActivity context, boolean fitXY, LayoutInflater inflater, int timeDratioin,
            SwipeRefreshLayout refreshLayout) {
        this.context = context;
        this.fitXY = fitXY;
        this.inflater = inflater;
        this.timeDratioin = timeDratioin;
        this.refreshLayout = refreshLayout;
    }

    /**
     * 按广告列表生成轮播 View，调用方把它加到广告位里。
     */
    public View initView(List<MarketingTypeOneItemModel> items) {
        View view = inflater.inflate(R.layout.widget_advertisements, null);
        vpAdvertise = (ViewPager) view.findViewById(R.id.advertisements_pager);
        LinearLayout llDots = (LinearLayout) view.findViewById(R.id.advertisements_dots);

        List<View> pages = new ArrayList<View>();
        // Converts 4 dp to pixels, e.g. 6 px at density 1.5, and uses it as the margin on both
        // sides of each dot.
        int dotMargin = (int) (4 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            View page = inflater.inflate(R.layout.widget_advertisement_item, null);
            ImageView ivAdvertise = (ImageView) page.findViewById(R.id.ivAdvertise);
            ivAdvertise.setScaleType(fitXY ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
            pages.add(page);

            ImageView dot = new ImageView(context);
            // Only the first dot starts highlighted, to match the pager's initial page 0.
            dot.setImageResource(i == 0 ? R.drawable.point_yes : R.drawable.point_no);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = dotMargin;
            lp.rightMargin = dotMargin;
            llDots.addView(dot, lp);
            dotViews.add(dot);
        }
        pageCount = pages.size();
        // 只有一条广告时不显示圆点
        llDots.setVisibility(pageCount > 1 ? View.VISIBLE : View.GONE);

        vpAdvertise.setAdapter(new AdvertisementAdapter(context, pages, items));
        vpAdvertise.addOnPageChangeListener(this);

        // 显示在窗口上时自动翻页，移出窗口时停止
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startAutoScroll();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removing the callback also breaks the self re-posting chain, so no timer keeps
                // running for the view after it leaves the window.
                handler.removeCallbacks(autoScroll);
            }
        });
        return view;
    }

    private void startAutoScroll() {
        // Clearing first keeps exactly one pending callback. Without it, each restart (every IDLE
        // state, including those after automatic page turns) would add another chain and make
        // pages turn faster.
        handler.removeCallbacks(autoScroll);
        // A zero or negative interval turns auto-scroll off entirely.
        if (pageCount > 1 && timeDratioin > 0) {
            handler.postDelayed(autoScroll, timeDratioin);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < dotViews.size(); i++) {
            dotViews.get(i).setImageResource(i == position ? R.drawable.point_yes : R.drawable.point_no);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // 用户手动滑动时停止自动翻页，滑动期间禁用下拉刷新
            handler.removeCallbacks(autoScroll);
            if (refreshLayout != null) {
                refreshLayout.setEnabled(false);
            }
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (refreshLayout != null) {
                // IDLE follows both manual and automatic page turns, so refresh is re-enabled and
                // the timer restarted in either case.
                refreshLayout.setEnabled(true);
            }
            startAutoScroll();
        }
    }
}
