/*
 * A custom dialog built with its Builder. The setters collect the title, message and up to two
 * buttons with their listeners. create inflates the dialog layout, hides the parts that were never
 * set and wires the buttons, and only then sets the content view. The dialog has no other
 * constructor logic, so it shows the builder's layout only after create.
 */
package com.dalrilor.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrilor.views.R;

/**
 * 提示/确认对话框：标题、内容和最多两个按钮（确定在右，取消在左），用 Builder 创建。
 */
public class PortalDialog extends Dialog {

    public PortalDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * A builder can call create more than once, and each call makes a separate dialog from the
     * current settings.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 没设置文字的按钮不显示。按钮的监听负责关闭对话框；没给监听的按钮点击后直接关闭。
         */
        public PortalDialog create() {
            // The dialog uses the MyDialogTheme style.
            final PortalDialog dialog = new PortalDialog(context, R.style.MyDialogTheme);
            // The view is inflated with no parent, so it is attached later by setContentView.
            View layout = LayoutInflater.from(context).inflate(R.layout.widget_portal_dialog, null);

            TextView titleView = (TextView) layout.findViewById(R.id.portal_dialog_title);
            // A null title or message hides its view. An empty string still shows a blank view.
            if (title != null) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            TextView messageView = (TextView) layout.findViewById(R.id.portal_dialog_message);
            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
            }

            // The positive and negative buttons are set up the same way, each with its own
            // DialogInterface constant.
            setupButton(dialog, (Button) layout.findViewById(R.id.portal_dialog_positive), positiveButtonText,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            setupButton(dialog, (Button) layout.findViewById(R.id.portal_dialog_negative), negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);

            // setContentView comes after all the views are set up.
            dialog.setContentView(layout);
            return dialog;
        }

        private void setupButton(final PortalDialog dialog, Button button, String text,
                final DialogInterface.OnClickListener listener, final int which) {
            // A null text hides the button, so a dialog with no button texts has no buttons at
            // all.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the dialog and the button constant, so one listener can
                    // tell which button was pressed. The dialog only closes if that listener calls
                    // dismiss.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
