/*
 * A marker view for MPAndroidChart that writes the selected entry's data and value into tvContent.
 * Its offsets place the box above the point, centered on it.
 */
package com.dalrilor.base.widget;

import android.content.Context;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 折线图选中点上方的提示框：显示该点带的日期（Entry 的 data）和数值。
 * 布局由调用方传入（custom_marker_view，内含 tvContent）。
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The layout is inflated by the super constructor, so it must contain tvContent, otherwise
        // this is null and refreshContent fails.
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Object data = e.getData();
        if (data != null) {
            // The data comes first with the value on the next line. For example, data "A" and
            // value 1.5 show "A\n1.5".
            tvContent.setText(data + "\n" + e.getVal());
        } else {
            tvContent.setText(String.valueOf(e.getVal()));
        }
    }

    /** 提示框水平居中于选中点 */
    @Override
    public int getXOffset(float xpos) {
        return -(getWidth() / 2);
    }

    /** 提示框位于选中点上方 */
    @Override
    public int getYOffset(float ypos) {
        return -getHeight();
    }
}
