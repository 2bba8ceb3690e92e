/*
 * Routes a tap on a product row's body to a destination chosen by product type. "fund" opens
 * DetailsActivity, "32" opens GatherFinancialActivity with the whole model, and any other type
 * opens a web page for the product's ObjectModel with share data attached. The share path reads
 * and updates the adapter's shared shareParams map and fills it through
 * ProductAdapter.fillShareTemplate, the same steps ShareClickListener2 runs for the buy button.
 */
package com.dalrilor.views.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.model.gson.ObjectModel;
import com.dalrilor.base.model.gson.ObjectShareModel;
import com.dalrilor.base.model.gson.ProductDetailsModel;
import com.dalrilor.views.activity.DetailsActivity;
import com.dalrilor.views.activity.GatherFinancialActivity;
import com.dalrilor.views.utils.MyAppUtils;

import java.util.HashMap;

class DetailClickListener implements View.OnClickListener{
	final ProductAdapter adapter;
	/**
	 * The adapter fills productType from the model's own getProducttype at bind time.
	 */
	final String productType;
	final ProductDetailsModel detailModel;
	DetailClickListener(ProductAdapter adapter,String productType,ProductDetailsModel model) {
		this.adapter = adapter;
		this.productType = productType;
		this.detailModel = model;
	}
	@Override
	public void onClick(View v) {
		if ("fund".equals(productType)) {
			Intent toDetailsPage = new Intent(adapter.activity, DetailsActivity.class);
			Bundle bundle = new Bundle();
			// code and producttype go into a Bundle while the boolean flag is added to the intent
			// directly; both end up in the same extras.
			bundle.putSerializable("code", detailModel.getProductcode());
			bundle.putSerializable("producttype", detailModel.getProducttype());
			toDetailsPage.putExtras(bundle);
			toDetailsPage.putExtra("flag", true);
			adapter.activity.startActivity(toDetailsPage);
		}else if("32".equals(productType)){
			Intent intent=new Intent(adapter.activity,GatherFinancialActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("model", detailModel);
			intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
		}else {
			ObjectModel object = detailModel.getObject();
			OnlinehelpModel onlineModel = OnlinehelpModel.getInstance();
			// A non-empty subscribeshare template from the OnlinehelpModel singleton replaces the
			// adapter's shareParams; otherwise any value kept from an earlier click is reused.
			if (null != onlineModel.getSubscribeshare() && !onlineModel.getSubscribeshare().equals("")) {
				adapter.shareParams =OnlinehelpModel.getInstance().getSubscribeshare();
			}
			ObjectShareModel shareModel = new ObjectShareModel();
			// With no template at all, the share model is attached with none of its fields set.
			if(null!=adapter.shareParams){
				HashMap<String, String> resultParam = adapter.fillShareTemplate(detailModel, adapter.shareParams);
				shareModel.setImage(resultParam.get("image"));
				shareModel.setText(resultParam.get("text"));
				shareModel.setTitle(resultParam.get("title"));
				shareModel.setUrl(resultParam.get("url"));
			}
			object.setShare(shareModel);
			MyAppUtils.goToWeb(adapter.activity, object);
		}
	}
	
}
