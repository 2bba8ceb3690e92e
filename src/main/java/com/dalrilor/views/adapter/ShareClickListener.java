/*
 * Builds share content for a tapped product and opens it in the in-app web view. The share
 * parameters come from the owner's shareParams, which can be replaced by the global
 * subscribeshare. They are filled in for this row by fillShareParams and copied into an
 * ObjectShareModel attached to the product's object.
 */
package com.dalrilor.views.adapter;

import android.view.View;

import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.model.gson.ObjectModel;
import com.dalrilor.base.model.gson.ObjectShareModel;
import com.dalrilor.views.utils.MyAppUtils;

import java.util.HashMap;

class ShareClickListener implements View.OnClickListener {
    final int position;
    final SelectedProductAdapter owner;

    ShareClickListener(SelectedProductAdapter productAdapter, int i) {
        this.owner = productAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The product's object is changed in place: its share model is replaced on every tap.
        ObjectModel object = this.owner.getProduct(this.position).getObject();
        OnlinehelpModel instance = OnlinehelpModel.getInstance();
        // A non-empty subscribeshare overwrites owner.shareParams with a copy, which fillShareParams
        // fills for this row. The value then stays for later clicks on any row.
        if (instance.getSubscribeshare() != null && !instance.getSubscribeshare().equals("")) {
            this.owner.shareParams = new HashMap<String, String>(OnlinehelpModel.getInstance().getSubscribeshare());
        }
        ObjectShareModel objectShareModel = new ObjectShareModel();
        // With null shareParams, the share model is still attached but has no image, text, title
        // or url set.
        if (this.owner.shareParams != null) {
            // The returned map must hold String values under "image", "text", "title" and "url"; a
            // missing key leaves that field null.
            HashMap shareMap = this.owner.fillShareParams(this.owner.shareParams, this.position);
            objectShareModel.setImage((String) shareMap.get("image"));
            objectShareModel.setText((String) shareMap.get("text"));
            objectShareModel.setTitle((String) shareMap.get("title"));
            objectShareModel.setUrl((String) shareMap.get("url"));
        }
        object.setShare(objectShareModel);
        MyAppUtils.goToWeb(this.owner.activity, object);
    }
}
