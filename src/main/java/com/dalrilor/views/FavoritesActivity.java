/*
 * Shows the favourite products passed in the intent extra "list" in a swipeable list backed by
 * SlideAdapter, sorted ascending by cailinitype. A missing or empty list swaps the list view for a
 * no-data layout. Tapping a row's front view opens WXEntryActivity for that product's code.
 */
package com.dalrilor.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrilor.views.api.model.ProductListModel;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.SlideAdapter;
import com.dalrilor.views.wxapi.WXEntryActivity;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

public class FavoritesActivity extends FragmentActivity{

	private ImageView logo_title;
	private LinearLayout nodata_layout;
	private SwipeListView fav_list;
	private List<ProductListModel> list;
	private SlideAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites);
		PushAgent.getInstance(this).onAppStart();//推送
		list=(List<ProductListModel>) getIntent().getSerializableExtra("list");
		fav_list=(SwipeListView) findViewById(R.id.fav_list);
		nodata_layout=(LinearLayout) findViewById(R.id.nodata_layout);
		logo_title=(ImageView) findViewById(R.id.logo_title);
		logo_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// A non-null empty list shows the no-data layout but still reaches the adapter below, so
		// the load-failure toast appears only when the extra is missing.
		if(list !=null && list.size()>0)
		{
			nodata_layout.setVisibility(View.GONE);
			fav_list.setVisibility(View.VISIBLE);
		}
		else
		{
			nodata_layout.setVisibility(View.VISIBLE);
			fav_list.setVisibility(View.GONE);
		}
		
		adapter=new SlideAdapter(this,fav_list);
		
			if(list != null){		
				// 按cailinitype升序排列
				for(int i=0;i<list.size()-1;i++){
					for(int j=i+1;j<list.size();j++){
						int num1 = Integer.valueOf(list.get(i).getCailinitype());
						int num2 = Integer.valueOf(list.get(j).getCailinitype());
						if(num1>num2){		
							new ProductListModel();
							ProductListModel m1 = list.get(i);
							list.set(i, list.get(j));
							list.set(j,m1);
						}
					}
				}
				adapter.setInfoList(list);
			}else
			{
				
				DalriLorUtil.toastMessage(this, "加载数据失败", "FavoritesActivity", "");
			}
		
		
		fav_list.setAdapter(adapter);
		fav_list.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onClickFrontView(int position) {
				// The tapped item's product code is passed as "code", and "flag" is set to true
				// for the receiving screen.
				ProductListModel model =(ProductListModel) adapter.getItem(position);
				System.out.println("----------------adapter.getCount()===="+adapter.getCount());
				//跳转到WXEntryActivity
				Intent intent=new Intent(getApplicationContext(),WXEntryActivity.class);
				Bundle bundle =new Bundle();
				bundle.putSerializable("code",model.getProductcode());
				intent.putExtras(bundle);
				intent.putExtra("flag", true);
				startActivity(intent);
			}
		});
	}
	
	
	@Override
	protected void onResume() {	
		super.onResume();			
		// The page start here and the page end in onPause pair up for Umeng analytics while the
		// screen is visible.
		MobclickAgent.onPageStart("FavoritesActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FavoritesActivity");
		MobclickAgent.onPause(this);
	}
	
	public void addInfo() {
	}

}
