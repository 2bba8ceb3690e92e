/*
 * Opens the product tapped in a category's nested list, choosing the destination by producttype.
 * "fund" goes to DetailsActivity with the code and type. "32" goes to GatherFinancialActivity with
 * the whole product model. Any other type goes to a web page through MyAppUtils.goToWeb, with
 * share data attached to the product's object. The share data comes from the adapter's shareParams
 * template, which is first refreshed from OnlinehelpModel when that holds a value.
 */
package com.dalrilor.views.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.model.gson.ObjectModel;
import com.dalrilor.base.model.gson.ObjectShareModel;
import com.dalrilor.views.activity.DetailsActivity;
import com.dalrilor.views.activity.GatherFinancialActivity;
import com.dalrilor.views.utils.MyAppUtils;

import java.util.HashMap;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
    final ClassifyAdapter adapter;
    final int position;

    ProductItemClickListener(ClassifyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int id, long position) {
        // The parameter named id receives the row position from AdapterView, and the parameter
        // named position receives the row id. this.position is still the category.
        int temppostion = id;
        String producttype = this.adapter.getClassify(this.position).getList().get(temppostion).getProducttype();
        Intent intent_cp;
        Bundle bundle_cp;
        Intent i;
        ObjectModel object;
        OnlinehelpModel Maxmodel;
        HashMap<String, String> sharemap;
        ObjectShareModel shareModel;
        if ("fund".equals(producttype)) {
            intent_cp = new Intent(this.adapter.activity, DetailsActivity.class);
            bundle_cp = new Bundle();
            bundle_cp.putSerializable("code", this.adapter.getClassify(this.position).getList().get(temppostion).getProductcode());
            bundle_cp.putSerializable("producttype", this.adapter.getClassify(this.position).getList().get(temppostion).getProducttype());
            intent_cp.putExtras(bundle_cp);
            intent_cp.putExtra("flag", true);
            this.adapter.activity.startActivity(intent_cp);
        } else if ("32".equals(producttype)) {
            i = new Intent(this.adapter.activity, GatherFinancialActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", this.adapter.getClassify(this.position).getList().get(temppostion));
            i.putExtras(bundle);
            this.adapter.activity.startActivity(i);
        } else {
            object = this.adapter.getClassify(this.position).getList().get(temppostion).getObject();
            Maxmodel = OnlinehelpModel.getInstance();
            // The adapter's shareParams is replaced only when the singleton holds a
            // subscribe-share value. Otherwise the template kept from an earlier click is reused.
            if (!(Maxmodel.getSubscribeshare() == null || Maxmodel.getSubscribeshare().equals(""))) {
                this.adapter.shareParams = OnlinehelpModel.getInstance().getSubscribeshare();
            }
            // buildShareMap returns a new map, so the template stays intact for the next product
            // tapped.
            sharemap = this.adapter.buildShareMap(this.adapter.shareParams, this.position, temppostion);
            shareModel = new ObjectShareModel();
            shareModel.setImage(sharemap.get("image"));
            shareModel.setText(sharemap.get("text"));
            shareModel.setTitle(sharemap.get("title"));
            shareModel.setUrl(sharemap.get("url"));
            object.setShare(shareModel);
            MyAppUtils.goToWeb(this.adapter.activity, object);
        }
    }
}
