/*
 * Pager adapter for home-page advertisements. It pairs prebuilt page views with marketing items by
 * index. Instantiating a page adds its view to the pager, loads the matching item's image into
 * that view, and attaches a click listener that receives this adapter and the position.
 */
package com.dalrilor.views.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.dalrilor.base.utils.image.ImageLoader;
import com.dalrilor.views.R;

import java.util.List;

/** 首页广告adapter */
public class AdvertisementAdapter extends PagerAdapter {
	/**
	 * Must be parallel to items: position n shows views[n] with the image of items[n].
	 */
	private List<View> views;
	Activity activity;
	ImageLoader imageLoader;
	List<MarketingTypeOneItemModel> items;

	public AdvertisementAdapter() {
	}
	
	public AdvertisementAdapter(Activity activity, List<View> listViews, List<MarketingTypeOneItemModel> items) {
		this.activity = activity;
		this.views = listViews;
		this.items = items;
		imageLoader = new ImageLoader();
	}
	public int getCount() {
		return views.size();
	}
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are keyed by their own view, because instantiateItem returns that view.
		return arg0 == arg1;
	}
	/**
	 * Removes the same view that instantiateItem added for this position.
	 */
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(views.get(arg1));
	}
	@Override
	public Object instantiateItem(View arg0, int arg1) {

		((ViewPager) arg0).addView(views.get(arg1), 0);
		View advertise_view = views.get(arg1);
		String url = items.get(arg1).getImage();
		ImageView imageView = (ImageView)advertise_view.findViewById(R.id.ivAdvertise);
		imageLoader.showImageUri(url,imageView, activity);
		// A new listener is attached each time the page is instantiated, carrying this adapter and
		// the page position.
		imageView.setOnClickListener(new AdvertisementClickListener(this, arg1));
	    return advertise_view;
		
	}

}
