/*
 * Base adapter for MyLinearLayoutForListView. It holds a context and a list, reports the count and
 * items, and leaves building each row's View to subclasses.
 */
package com.dalrilor.base.widget;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * MyLinearLayoutForListView 用的适配器：每一项由 getView(position) 生成一个 View。
 */
public abstract class LinearLayoutBaseAdapter {

    protected Context context;
    protected List<? extends Object> list;

    public LinearLayoutBaseAdapter(Context context, List<? extends Object> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        // A null list counts as empty, so the layout adds no rows.
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        // position must be between 0 and getCount()-1, and the list must not be null.
        return list.get(position);
    }

    public abstract View getView(int position);
}
