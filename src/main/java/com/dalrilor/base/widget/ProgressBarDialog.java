/*
 * A dialog showing the progress layout in the theme the caller passes in; its content is set in
 * the constructor, and tapping outside does not dismiss it.
 */
package com.dalrilor.base.widget;

import android.app.Dialog;
import android.content.Context;

import com.dalrilor.views.R;

/**
 * 加载中对话框：转圈的进度条加一行“加载中...”，用 R.style.MyDialogTheme 这类无标题透明主题创建。
 */
public class ProgressBarDialog extends Dialog {

    public ProgressBarDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.widget_progress_bar_dialog);
        // 点对话框外面不关闭，返回键仍可关闭
        setCanceledOnTouchOutside(false);
    }
}
