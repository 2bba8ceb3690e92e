/*
 * Dialog built from a fixed layout. The constructor fills in the phone number, wires Cancel to
 * dismiss, and keeps the call button, which does nothing until the caller sets a listener through
 * getButton.
 */
package com.dalrilor.views.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrilor.views.R;

/**
 * 客服电话对话框：显示电话号码，“取消”关闭，“呼叫”按钮由调用方通过 getButton() 设置点击事件。
 */
public class WinServiceDialog extends Dialog {

    private Button callButton;

    public WinServiceDialog(Context context, int theme, String phone) {
        super(context, theme);
        // The content view must be set first, because findViewById on the dialog looks only inside
        // it.
        setContentView(R.layout.widget_win_service_dialog);
        ((TextView) findViewById(R.id.win_service_dialog_phone)).setText(phone);
        callButton = (Button) findViewById(R.id.win_service_dialog_call);
        findViewById(R.id.win_service_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * “呼叫”按钮。
     */
    public Button getButton() {
        return callButton;
    }
}
