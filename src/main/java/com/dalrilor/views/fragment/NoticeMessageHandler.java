/*
 * Draws the home screen's notice bar from the fragment's currentNotifyItem and handles related
 * signals. Code 0 hides the bar when there is no notice. It shows a one-line tappable notice when
 * there is no message text or no actions, and otherwise a card with title, message and one or two
 * action buttons wired to the Notice* listeners. Code 1 empties the bar, code 10 sorts a login's
 * notices before reporting, and code 11 stops the refresh spinner.
 */
package com.dalrilor.views.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.LoginNotify_actionsItem;
import com.dalrilor.views.R;

import java.util.Collections;
import java.util.List;

class NoticeMessageHandler extends Handler {
    final Main_HomeFragment fragment;

    NoticeMessageHandler(Main_HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The bar is shown first and hidden again only when there is no notice, so both
                // drawn styles end up visible without a separate step.
                this.fragment.notificationLayout.setVisibility(View.VISIBLE);
                // With no current notice, the bar is hidden and emptied so an old notice is not
                // left on screen.
                if (this.fragment.currentNotifyItem == null) {
                    this.fragment.notificationLayout.setVisibility(View.GONE);
                    this.fragment.notificationLayout.removeAllViews();
                    return;
                } else if (this.fragment.currentNotifyItem.getMsg() == null || "".equals(this.fragment.currentNotifyItem.getMsg()) || this.fragment.currentNotifyItem.getActions().size() == 0) {
                    RelativeLayout vAll = (RelativeLayout) this.fragment.getActivity().getLayoutInflater().inflate(R.layout.view_activity_autoscroll_style1, null).findViewById(R.id.autoscroll_view);
                    TextView textViewNotic = (TextView) vAll.findViewById(R.id.TextViewNotic);
                    RelativeLayout nLayout = (RelativeLayout) vAll.findViewById(R.id.notic_layout);
                    ImageButton ibtnAnnouncancel = (ImageButton) vAll.findViewById(R.id.ib_announcancel);
                    textViewNotic.setText(this.fragment.currentNotifyItem.getTitle());
                    List<LoginNotify_actionsItem> actions = this.fragment.currentNotifyItem.getActions();
                    // Example: a notice with an empty message and two actions still gets the
                    // compact style, and tapping the line runs only the first action.
                    if (!actions.isEmpty()) {
                        nLayout.setOnClickListener(new NoticeLayoutClickListener(this, actions.get(0)));
                    }
                    ibtnAnnouncancel.setOnClickListener(new NoticeDismissListener(this));
                    // Removing the old views before adding keeps exactly one notice in the bar.
                    this.fragment.notificationLayout.removeAllViews();
                    this.fragment.notificationLayout.addView(vAll);
                    this.fragment.notificationLayout.animate();
                    return;
                } else {
                    LinearLayout vAll = (LinearLayout) this.fragment.getActivity().getLayoutInflater().inflate(R.layout.view_activity_autoscroll_style2, null).findViewById(R.id.autoscroll_view);
                    ImageButton ibAnnouncancel = (ImageButton) vAll.findViewById(R.id.ib_announcancel);
                    TextView tvTitle = (TextView) vAll.findViewById(R.id.tv_title);
                    TextView tvContent = (TextView) vAll.findViewById(R.id.tv_content);
                    TextView btLeft = (TextView) vAll.findViewById(R.id.bt_left);
                    TextView btRight = (TextView) vAll.findViewById(R.id.bt_right);
                    tvTitle.setText(this.fragment.currentNotifyItem.getTitle());
                    tvContent.setText(this.fragment.currentNotifyItem.getMsg());
                    ibAnnouncancel.setOnClickListener(new NoticeCloseListener(this));
                    List<LoginNotify_actionsItem> actions = this.fragment.currentNotifyItem.getActions();
                    Log.i("notifyModel", actions.toString());
                    LoginNotify_actionsItem actions11;
                    // With one action, it fills the right button and the left one is hidden; with
                    // two, they fill left and right in list order. With three or more, neither
                    // branch runs, so the buttons keep their layout defaults and get no listeners.
                    if (!actions.isEmpty() && actions.size() == 1) {
                        actions11 = actions.get(0);
                        btRight.setText(actions11.getName());
                        btRight.setVisibility(View.VISIBLE);
                        // An action whose focus is "yes" gets the highlight colour and white
                        // border; any other value leaves the default look.
                        if ("yes".equals(actions11.getFocus())) {
                            btRight.setTextColor(this.fragment.getResources().getColor(R.color._FFA300));
                            btRight.setBackgroundResource(R.drawable.white_border);
                        }
                        btLeft.setVisibility(View.GONE);
                        btRight.setOnClickListener(new NoticeFirstActionListener(this, actions11));
                    } else if (!actions.isEmpty() && actions.size() == 2) {
                        actions11 = actions.get(0);
                        LoginNotify_actionsItem actions2 = actions.get(1);
                        btLeft.setText(actions11.getName());
                        btRight.setText(actions2.getName());
                        if ("yes".equals(actions11.getFocus())) {
                            btLeft.setTextColor(this.fragment.getResources().getColor(R.color._FFA300));
                            btLeft.setBackgroundResource(R.drawable.white_border);
                        }
                        if ("yes".equals(actions2.getFocus())) {
                            btRight.setTextColor(this.fragment.getResources().getColor(R.color._FFA300));
                            btRight.setBackgroundResource(R.drawable.white_border);
                        }
                        btLeft.setVisibility(View.VISIBLE);
                        btRight.setVisibility(View.VISIBLE);
                        btLeft.setOnClickListener(new NoticeLeftActionListener(this, actions11));
                        btRight.setOnClickListener(new NoticeRightActionListener(this, actions2));
                    }
                    this.fragment.notificationLayout.removeAllViews();
                    this.fragment.notificationLayout.addView(vAll);
                    this.fragment.notificationLayout.animate();
                    return;
                }
            case 1:
                // Only the views are removed; the bar's visibility stays as it was.
                this.fragment.notificationLayout.removeAllViews();
                return;
            case 10:
                LoginModel loginModel = (LoginModel) msg.obj;
                if (loginModel.getData().getNotify() != null) {
                    // The notify list is sorted in place, so reportNotifyAction and anything else
                    // sharing that list see the comparator's order. msg.obj must be a LoginModel.
                    Collections.sort(loginModel.getData().getNotify(), this.fragment.new PriorityComparator());
                }
                this.fragment.reportNotifyAction(loginModel, "");
                return;
            case 11:
                // Stops the pull-to-refresh indicator.
                this.fragment.refreshLayout.setRefreshing(false);
                return;
            default:
                return;
        }
    }
}
