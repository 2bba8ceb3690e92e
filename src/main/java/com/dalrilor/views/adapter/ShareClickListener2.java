/*
 * Handles the buy button on product rows whose type is neither "fund" nor "32" by building share
 * data for the product and opening its web page through MyAppUtils.goToWeb. The share fields come
 * from the adapter's shareParams. These are refreshed from the OnlinehelpModel singleton's
 * subscribeshare when that is non-empty and are filled for this product by fillShareTemplate.
 */
package com.dalrilor.views.adapter;

import android.view.View;

import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.model.gson.ObjectModel;
import com.dalrilor.base.model.gson.ObjectShareModel;
import com.dalrilor.base.model.gson.ProductDetailsModel;
import com.dalrilor.views.utils.MyAppUtils;

import java.util.HashMap;

class ShareClickListener2 implements View.OnClickListener{
	final ProductAdapter adapter;
	final ProductDetailsModel detailModel;
	ShareClickListener2(ProductAdapter adapter,ProductDetailsModel model) {
		this.adapter = adapter;
		this.detailModel = model;
	}
	@Override
	public void onClick(View v) {
		ObjectModel object = detailModel.getObject();
		OnlinehelpModel onlineModel = OnlinehelpModel.getInstance();
		if (null != onlineModel.getSubscribeshare() && !onlineModel.getSubscribeshare().equals("")) {
			adapter.shareParams =OnlinehelpModel.getInstance().getSubscribeshare();
		}
		ObjectShareModel shareModel = new ObjectShareModel();
		// If no template has ever been set, an ObjectShareModel with no fields set is still
		// attached.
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
