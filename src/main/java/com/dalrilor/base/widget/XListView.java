/*
 * A ListView with a header and a footer that stretch for pull-to-refresh and load-more.
 * onTouchEvent turns finger movement into header height (the container's layout height) or footer
 * bottom margin. On release it may start a refresh or a load through IXListViewListener, then
 * hands the shrinking to a Scroller that computeScroll plays back frame by frame; mScrollBack says
 * which of the two the Scroller drives. The list registers itself as its own scroll listener to
 * track the total item count, and it forwards scroll events to any listener the caller set.
 */
package com.dalrilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.dalrilor.views.R;

/**
 * 支持下拉刷新和上拉加载更多的 ListView。
 * 下拉到头部完全露出后松手回调 onRefresh()，上拉到底部超过一定距离松手（或点击底部）回调 onLoadMore()；
 * 数据取完后调用 stopRefresh() / stopLoadMore() 恢复。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    /**
     * Duration in ms of the spring-back animation.
     */
    private static final int SCROLL_DURATION = 400;
    /** 上拉超过这个距离（px）松手才加载更多 */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** 手指移动距离和头/尾拉开距离的比例 */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Shared by header and footer: NORMAL shows the idle hint, READY the release hint, and LOADING
     * the progress bar.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * -1 means there is no reference point yet; onTouchEvent seeds it from the first event it
     * sees, so a MOVE that arrives without a recorded DOWN does not jump.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    /**
     * Tells computeScroll which target the Scroller drives, header height or footer margin; it is
     * set just before each startScroll.
     */
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    // 头部
    private LinearLayout mHeaderContainer;
    private RelativeLayout mHeaderContent;
    private TextView mHeaderHintView;
    private TextView mHeaderTimeView;
    private ProgressBar mHeaderProgressBar;
    /**
     * The pull height that arms a refresh. It starts at 60dp and is replaced by the header
     * content's real height once that is laid out.
     */
    private int mHeaderViewHeight;
    private int mHeaderState = STATE_NORMAL;
    private boolean mEnablePullRefresh = true;
    /**
     * True from a release-triggered refresh until stopRefresh. It keeps the header open and blocks
     * a second onRefresh.
     */
    private boolean mPullRefreshing = false;

    // 底部
    private View mFooterContent;
    private TextView mFooterHintView;
    private ProgressBar mFooterProgressBar;
    /**
     * Off by default, which is why the footer starts hidden.
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;

    /**
     * Taken from onScroll. It counts header and footer, so mTotalItemCount - 1 is the footer's
     * position.
     */
    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context);
        // Registers on super directly, because the overridden setOnScrollListener only stores the
        // caller's listener.
        super.setOnScrollListener(this);

        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.widget_xlistview_header, null);
        mHeaderContainer = (LinearLayout) header.findViewById(R.id.xlistview_header_container);
        mHeaderContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
        mHeaderHintView = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTimeView = (TextView) header.findViewById(R.id.xlistview_header_time);
        mHeaderProgressBar = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
        // Passing false makes the header non-selectable, so taps on it are not item clicks.
        addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.widget_xlistview_footer, null);
        mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
        mFooterHintView = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgressBar = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
        addFooterView(footer, null, false);
        // 默认不开启加载更多，底部隐藏
        mFooterContent.setVisibility(View.GONE);

        mHeaderViewHeight = (int) (60 * getResources().getDisplayMetrics().density);
        // The listener stays registered, so the arm height follows later layout changes; a zero
        // height is ignored.
        mHeaderContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mHeaderContent.getHeight() > 0) {
                    mHeaderViewHeight = mHeaderContent.getHeight();
                }
            }
        });
    }

    /**
     * 开启或关闭下拉刷新。
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE keeps the content's space. Drags stop resizing the header because onTouchEvent
        // checks mEnablePullRefresh.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 开启或关闭上拉加载更多；关闭时底部隐藏。
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterContent.setVisibility(View.GONE);
            mFooterContent.setOnClickListener(null);
        } else {
            // Re-enabling clears any unfinished load, so the footer can start a new one.
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            mFooterContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 刷新结束，收起头部。
     */
    public void stopRefresh() {
        // The guard makes repeated calls harmless.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * 加载更多结束，底部恢复“查看更多”。
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * 头部显示的上次更新时间。
     */
    public void setRefreshTime(String time) {
        mHeaderTimeView.setText(time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private void setHeaderState(int state) {
        // Returning early avoids setting the same hint text again on every MOVE.
        if (state == mHeaderState) {
            return;
        }
        if (state == STATE_LOADING) {
            mHeaderProgressBar.setVisibility(View.VISIBLE);
            mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
        } else {
            mHeaderProgressBar.setVisibility(View.INVISIBLE);
            mHeaderHintView.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
                    : R.string.xlistview_header_hint_normal);
        }
        mHeaderState = state;
    }

    private void setFooterState(int state) {
        if (state == STATE_LOADING) {
            mFooterHintView.setVisibility(View.INVISIBLE);
            mFooterProgressBar.setVisibility(View.VISIBLE);
        } else {
            mFooterProgressBar.setVisibility(View.INVISIBLE);
            mFooterHintView.setVisibility(View.VISIBLE);
            mFooterHintView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
                    : R.string.xlistview_footer_hint_normal);
        }
    }

    private int getHeaderVisibleHeight() {
        // The header's visible height is its container's layout height, which
        // setHeaderVisibleHeight rewrites on each drag step and animation frame.
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        // Clamped at 0, so upward drags or animation overshoot never produce a negative layout
        // height.
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    private int getFooterBottomMargin() {
        // The footer stretches by growing its content's bottom margin, not its height.
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        if (margin < 0) {
            margin = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = margin;
        mFooterContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // Adds the scaled delta to the current height: downward drags grow the header and upward
        // drags shrink it.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // Crossing the arm height flips the hint between ready and normal. This is skipped
            // while refreshing, so the loading text stays.
            setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list pinned to its first row so the growing header stays in view.
        setSelection(0);
    }

    /**
     * 松手后头部回弹：刷新中停在完整高度，否则收起。
     */
    private void resetHeaderHeight() {
        // Four cases. Nothing open: do nothing. Refreshing but not past the arm height: leave it
        // open. Refreshing and past it: animate back to the arm height. Not refreshing: animate to
        // 0. E.g. refreshing at 150 with an arm height of 120 scrolls by -30.
        int height = getHeaderVisibleHeight();
        if (height == 0) {
            return;
        }
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = 0;
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        // The Scroller animates Y from the current height to the target, and computeScroll applies
        // getCurrY as the height on each frame.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int height = getFooterBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // e.g. a margin of 60 exceeds 50, so the hint switches to ready.
            setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Guards both the footer click and the release path, so onLoadMore is not called again
        // before stopLoadMore.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Raw screen Y keeps the delta unaffected by the list moving under the finger.
            final float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            // The header takes priority. At the top, a downward move, or any move while the header
            // is open, resizes it; the delta is divided by 1.8, so 90px of finger travel gives
            // 50px.
            if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                    && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                // 在顶部继续下拉，拉开头部
                updateHeaderHeight(deltaY / OFFSET_RADIO);
            } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                    && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                // 在底部继续上拉，拉开底部
                updateFooterHeight(-deltaY / OFFSET_RADIO);
            }
            break;
        default:
            // Any action other than DOWN and MOVE, including UP and CANCEL, ends the drag: the
            // reference point is cleared, then refresh or load is decided and the spring-back
            // starts.
            mLastY = -1;
            if (getFirstVisiblePosition() == 0) {
                // Refresh starts only when the header is released past the arm height. The flag is
                // set before resetHeaderHeight, so the header animates to the arm height rather
                // than to 0.
                if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
                    mPullRefreshing = true;
                    setHeaderState(STATE_LOADING);
                    if (mListViewListener != null) {
                        mListViewListener.onRefresh();
                    }
                }
                resetHeaderHeight();
            }
            if (getLastVisiblePosition() == mTotalItemCount - 1) {
                // Load-more starts when the footer margin exceeds 50px at release; the footer
                // springs back either way.
                if (mEnablePullLoad && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
                    startLoadMore();
                }
                resetFooterHeight();
            }
            break;
        }
        // Super still runs, so normal list scrolling and flinging keep working alongside the pull
        // effect.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // True while the animation runs. Each frame applies the position and requests another
        // frame with postInvalidate, until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll events are forwarded to the caller's listener, if any.
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 含头部和底部的总项数，用来判断是否滑到了最后
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 下拉刷新和加载更多的回调。
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
