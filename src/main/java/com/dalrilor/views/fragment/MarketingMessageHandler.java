/*
 * Builds the home screen's marketing cards and handles a few other home-screen signals, all from
 * incoming messages. Code 0 redraws actionLayout from the fragment's marketingItems. It uses a
 * text card when an item has a title and an image-only card when it does not, and wires the clicks
 * to the Image*, Action* or SingleImageOpenWebListener classes by each item's actions. Code 1
 * shows a server message, and code 2 shows the banner before loading marketing data.
 */
package com.dalrilor.views.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.MarketingItemActionsModel;
import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.views.R;

class MarketingMessageHandler extends Handler {
    final Main_HomeFragment fragment;

    MarketingMessageHandler(Main_HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Clearing first makes each code-0 message replace the cards instead of appending
                // a second copy.
                this.fragment.actionLayout.removeAllViews();
                // An empty list leaves actionLayout empty and skips the redraw request.
                if (!this.fragment.marketingItems.isEmpty() && this.fragment.marketingItems.size() > 0) {
                    for (int i = 0; i < this.fragment.marketingItems.size(); i++) {
                        MarketingTypeOneItemModel items = this.fragment.marketingItems.get(i);
                        // A non-empty title selects the text card (style1); a null or empty title
                        // selects the image-only card (style2).
                        if (items.getTitle() != null && !items.getTitle().equals("")) {
                            LayoutInflater inflaterAll = this.fragment.getActivity().getLayoutInflater();
                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each card fills the
                            // width and takes its content's height.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                            LinearLayout vAll = (LinearLayout) inflaterAll.inflate(R.layout.view_activity_style1, null).findViewById(R.id.dynamic_view);
                            TextView topicName = (TextView) vAll.findViewById(R.id.topicName);
                            TextView topicTime = (TextView) vAll.findViewById(R.id.topicTime);
                            ImageView image = (ImageView) vAll.findViewById(R.id.topicImage);
                            TextView topicContext = (TextView) vAll.findViewById(R.id.topicContext);
                            TextView tvDetail = (TextView) vAll.findViewById(R.id.tvdetail);
                            LinearLayout rIssue = (LinearLayout) vAll.findViewById(R.id.rIssue);
                            String title = "最新活动";
                            if (items.getTitle() != null) {
                                title = this.fragment.marketingItems.get(i).getTitle();
                            }
                            topicName.setText(title);
                            this.fragment.utilsHelper.loadImage(items.getImage(), image, this.fragment.getActivity());
                            topicContext.setText(items.getMsg());
                            if (items.getActions() != null) {
                                // Actions are applied in order, and later ones overwrite earlier
                                // labels and listeners on the same view. Example: with two
                                // non-image actions, tvDetail shows the second one's name. If that
                                // second one is "url" while logged out, the label changes but
                                // rIssue keeps the first action's listener.
                                for (int j = 0; j < items.getActions().size(); j++) {
                                    MarketingItemActionsModel item = items.getActions().get(j);
                                    // An action named "image" only wires the picture. Any other
                                    // name becomes the detail row's label and wires the row.
                                    if (item.getName().equals("image")) {
                                        if (item.getAction().equals("view")) {
                                            image.setOnClickListener(new ImageJumpActivityListener(this, item));
                                        } else if (item.getAction().equals("url")) {
                                            image.setOnClickListener(new ImageOpenWebListener(this, item));
                                        }
                                    } else {
                                        tvDetail.setText(items.getActions().get(j).getName());
                                        if (item.getAction().equals("view")) {
                                            rIssue.setOnClickListener(new ActionJumpActivityListener(this, item));
                                        } else if (item.getAction().equals("url") && AppInitializer.getInstance().getLoginSession().isLoggedIn(this.fragment.getActivity())) {
                                            rIssue.setOnClickListener(new ActionOpenWebListener(this, item));
                                        }
                                    }
                                }
                            }
                            this.fragment.actionLayout.addView(vAll, params);
                            this.fragment.actionLayout.animate();
                        } else {
                            LayoutInflater inflaterAll = this.fragment.getActivity().getLayoutInflater();
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                            LinearLayout vAll = (LinearLayout) inflaterAll.inflate(R.layout.view_activity_style2, null).findViewById(R.id.dynamic_view);
                            ImageView image = (ImageView) vAll.findViewById(R.id.topicImage);
                            this.fragment.utilsHelper.loadImage(items.getImage(), image, this.fragment.getActivity());
                            // The image-only card always opens the web target of its first action,
                            // whatever that action's type, so such an item needs at least one
                            // action.
                            image.setOnClickListener(new SingleImageOpenWebListener(this, items.getActions().get(0)));
                            this.fragment.actionLayout.addView(vAll, params);
                            this.fragment.actionLayout.animate();
                        }
                    }
                    // Asks for a redraw once all cards are added.
                    this.fragment.rootView.invalidate();
                    return;
                }
                return;
            case 1:
                // Null, empty and the fixed login-prompt text are dropped silently; any other
                // object is logged and toasted through DalriLorUtil.
                if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
                    DalriLorUtil.logAndToast(this.fragment.getActivity(), msg.obj.toString(), "Asset_DetailsActivity", "");
                    return;
                }
                return;
            case 2:
                this.fragment.showBanner();
                this.fragment.loadMarketing();
                return;
            default:
                return;
        }
    }
}
