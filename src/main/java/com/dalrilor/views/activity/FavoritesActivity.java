/*
 * Shows the favourite products passed in the intent as a swipe list, sorted ascending by their
 * numeric type field, or a placeholder when there are none. The sorted list is handed to
 * SlideAdapter. A tap on a row's front view opens the details screen for that product, and the
 * title logo closes the screen.
 */
package com.dalrilor.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrilor.views.R;
import com.dalrilor.base.api.model.ProductListModel;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.SlideAdapter;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

public class FavoritesActivity extends FragmentActivity{
	private SwipeListView fav_list;
	private LinearLayout nodata_layout;
	private List<ProductListModel> list;
	private ImageView logo_title;
	 private SlideAdapter adapter;
	 
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
        setContentView(R.layout.favorites);
        PushAgent.getInstance(this).onAppStart();
        // Unchecked cast of the serialized list; a missing extra leaves it null.
        list = (List<ProductListModel>) getIntent().getSerializableExtra("list");
        fav_list = (SwipeListView) findViewById(R.id.fav_list);
        nodata_layout = (LinearLayout)findViewById(R.id.nodata_layout);
        logo_title = (ImageView)findViewById(R.id.logo_title);
        
        logo_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
       // Visibility is decided before sorting; an empty or null list shows only the placeholder.
       if(list != null && list.size() > 0){
    	   nodata_layout.setVisibility(View.GONE);
    	   fav_list.setVisibility(View.VISIBLE);
       }else{
    	   nodata_layout.setVisibility(View.VISIBLE);
    	   fav_list.setVisibility(View.GONE);
       }
        
        adapter = new SlideAdapter(this,fav_list);
        if(list!=null){
        	//列表排序
        	for(int i = 0;i < list.size() - 1;i++){
        		for(int j = i+1;j < list.size();j++ ){
        			int flag_i = Integer.valueOf(list.get(i).getCailinitype());
        			int flag_j = Integer.valueOf(list.get(j).getCailinitype());
        			if(flag_i > flag_j){
        				// obj only holds item i during the swap; the new instance is replaced at
        				// once.
        				ProductListModel obj = new ProductListModel();
        				obj = list.get(i);
        				list.set(i, list.get(j));
        				list.set(j, obj);
        			}
        		}
        	}
        	// The adapter receives the list after sorting, so rows appear in type order.
        	adapter.setInfoList(list);
        }else{
        	  // A null list shows a "failed to load data" toast, and the adapter is left without
        	  // data.
        	  DalriLorUtil.toastMessage(FavoritesActivity.this, "加载数据失败", "FavoritesActivity", "");
        } 
        fav_list.setAdapter(adapter);
        fav_list.setSwipeListViewListener(new BaseSwipeListViewListener() {
        	 @Override
			public void onClickFrontView(int position) {
				// Opens the product detail for the tapped row, passing its product code, type and
				// flag=true.
				ProductListModel pm = (ProductListModel) adapter.getItem(position);
				Intent intent = new Intent(getApplicationContext(), DetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("code", pm.getProductcode());
				bundle.putSerializable("producttype", pm.getProducttype());
				intent.putExtras(bundle);
				intent.putExtra("flag", true);
				startActivity(intent);
			}
		});
	}
	 @Override
	protected void onResume() {
		super.onResume();
		// Page tracking is paired with onPageEnd in onPause under the same name.
		MobclickAgent.onPageStart("FavoritesActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FavoritesActivity");
		MobclickAgent.onPause(this);
	}
}
