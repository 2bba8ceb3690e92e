/*
 * Places a TextView label along a SeekBar in proportion to its progress and shows the progress
 * plus an offset as an age ending in "岁". getInstance keeps one shared object and replaces the
 * stored Context on every call. It reads the screen width only while that width is still zero, so
 * it must run before setseekbartext.
 */
package com.dalrilor.views.utils;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarUtils {
    private static int width;
    private static SeekBarUtils utils;
    private static Context context;

    public static SeekBarUtils getInstance(Context contexts) {
        context = contexts;
        if (utils == null) {
            utils = new SeekBarUtils();
        }
        if (width == 0) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        return utils;
    }


    /**
     * 动态设置进度条上的文字
     */
    public void setseekbartext(int progresss, SeekBar seekBar, TextView textSearchHistory, int cao) {
        int value = progresss + cao;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 根据进度所占比例计算文字左边距，90dp为预留的宽度，20为额外偏移
        int num = width - seekBar.getPaddingLeft() - seekBar.getPaddingRight() - StringUtil.dip2px(context, 90);
        // Example: a width of 1080, no padding and 270 px from dip2px give num 810; progress 50
        // with max 99 gives 810*50/100 = 405, so leftMargin is 425.
        float left = (float) num * progresss / (seekBar.getMax() + 1);
        layoutParams.leftMargin = (int) left + 20;
        textSearchHistory.setLayoutParams(layoutParams);
        textSearchHistory.setText((value) + "岁");


        System.out.println("--------iStrength---------" + (value) + "岁");
    }
}
