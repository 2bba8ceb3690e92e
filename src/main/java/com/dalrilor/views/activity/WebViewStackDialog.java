/*
 * Share prompt for a product detail screen: the constructor picks a name and a second line from
 * the fund model or the stock model, onCreate shows them in the single-button layout, and the
 * button builds the share data from the owning DetailsActivity and opens ShareWindow.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrilor.base.api.model.Asset_FunddetailsModel;
import com.dalrilor.base.api.model.Asset_StockdetailsModel;
import com.dalrilor.base.widget.ShareWindow;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.R;

import java.util.HashMap;

/**
 * 产品详情的分享框：显示股票或基金的名称和代码，点分享打开分享面板
 */
public class WebViewStackDialog extends Dialog implements View.OnClickListener {

	private final Activity activity;
	private final String title;
	private final String text;

	public WebViewStackDialog(Activity activity, int theme, Object tag, Asset_StockdetailsModel stockModel,
			Asset_FunddetailsModel fundModel, String producttype, boolean cancelable) {
		super(activity, theme);
		this.activity = activity;
		// The fund model wins when both are given; when fundModel is null, stockModel must be
		// non-null or the constructor throws.
		if (fundModel != null) {
			title = fundModel.getProductname();
			text = fundModel.getProductcode();
		} else {
			title = stockModel.getShortcompany();
			text = stockModel.getFullcompany();
		}
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_single_btn);
		((TextView) findViewById(R.id.dialog_message)).setText(title + "\n" + text);
		Button button = (Button) findViewById(R.id.dialog_button);
		button.setText("分享");
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means the dialog closes whether or not sharing succeeds.
		dismiss();
		try {
			// The owning activity must be a DetailsActivity; any other activity throws
			// ClassCastException, which the catch turns into the 分享失败 toast. The shared title,
			// text, image and url come from replaceTx over its onlineMap, not from the strings
			// shown in the dialog.
			DetailsActivity details = (DetailsActivity) activity;
			HashMap<String, String> map = details.replaceTx(details.onlineMap);
			ShareWindow.getInstance().show(activity, map.get("title"), map.get("text"), map.get("image"), map.get("url"));
		} catch (Exception e) {
			SingleToast.getInstance().showToast("分享失败");
			e.printStackTrace();
		}
	}
}
