/*
 * Handles a tap on one advertisement row by reading the first action of the item at a fixed
 * position in the adapter's items list. A "url" action opens a web page through
 * MyAppUtils.goToWeb, and a "view" action jumps within the app through MyAppUtils.jumpActivity.
 * Any other action string does nothing.
 */
package com.dalrilor.views.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalrilor.base.model.gson.ObjectModel;
import com.dalrilor.views.utils.MyAppUtils;
import com.google.gson.Gson;

class AdvertisementClickListener implements OnClickListener {
    /**
     * Index into adapter.items fixed when the listener is built but read at click time, so the
     * list must still hold that index then.
     */
    final int position;
    final AdvertisementAdapter adapter;
    AdvertisementClickListener(final AdvertisementAdapter adapter,int position) {
        this.adapter=adapter;
        this.position=position;
    }

	@Override
	public void onClick(View v) {
        //判断点击item的类型
        //url:网页链接
        //view:app内部链接
        if(adapter.items.get(position).getActions().get(0).getAction().equals("url")){
            Object obj=adapter.items.get(position).getActions().get(0).getObject();
            // The payload comes back as an untyped object, so it is written to JSON and parsed
            // again as ObjectModel to get a typed model.
            Gson gson=new Gson();
            String jsonStr=gson.toJson(obj);
            ObjectModel objectModel=gson.fromJson(jsonStr,ObjectModel.class);
            MyAppUtils.goToWeb(adapter.activity, objectModel);
        }else if(adapter.items.get(position).getActions().get(0).getAction().equals("view")){
            // For "view" the payload must be a String link; any other type throws
            // ClassCastException here.
            String jumpLink= (String) adapter.items.get(position).getActions().get(0).getObject();
            MyAppUtils.jumpActivity(adapter.activity, jumpLink, null);//app内部跳转
        }

	}

}
