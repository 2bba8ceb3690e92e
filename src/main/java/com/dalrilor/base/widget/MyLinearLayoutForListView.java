/*
 * A vertical LinearLayout filled from a LinearLayoutBaseAdapter. Every item becomes a child at
 * once, with no recycling, so it suits short lists inside a ScrollView.
 */
package com.dalrilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 竖直的 LinearLayout，按适配器逐项添加子 View，可放在 ScrollView 里当列表用（不滚动、全部展开）。
 */
public class MyLinearLayoutForListView extends LinearLayout {

    public MyLinearLayoutForListView(Context context) {
        super(context);
        // Both constructors force VERTICAL, so an orientation set in XML is overridden.
        setOrientation(VERTICAL);
    }

    public MyLinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 清掉原来的子 View，再为每一项添加 adapter.getView(i)。
     */
    public void setAdapter(LinearLayoutBaseAdapter adapter) {
        // Every call rebuilds from scratch, so calling it again replaces the old rows instead of
        // adding to them.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // getView is called once per position in order, and each call must return a View that has
        // no parent yet.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i));
        }
    }
}
