/*
 * A GridView that can measure itself tall enough for every row, so it does not scroll inside a
 * scrolling parent. setExpanded switches between that and normal measuring.
 */
package com.dalrilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView / ListView 里的 GridView：展开时测量出全部行的高度，自身不再滚动。
 */
public class MyGridView extends GridView {

    /**
     * The grid starts expanded, so it measures its full height by default.
     */
    private boolean expanded = true;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // requestLayout makes the new mode take effect on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // 尺寸只有 30 位，Integer.MAX_VALUE >> 2 是能给的最大值，AT_MOST 让 GridView 报出所有行的高度
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            // When not expanded, the parent's height spec is used as given, and the grid scrolls
            // inside that height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
