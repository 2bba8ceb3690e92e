/*
 * Shows the logged-in user's favorite articles in a list that grows page by page as the user pulls
 * up to load more. On creation it reads a stored login record and, if there is one, requests the
 * first page on a background thread. Each request writes its result into the shared fields page
 * and mList. It then sends a message to a main-thread handler, which appends the items to the
 * adapter or shows a toast. A page of -1 from the server marks the end of the data.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalrilor.views.adapter.FavoriteAdapter;
import com.dalrilor.views.api.UserFavoritePost;
import com.dalrilor.views.api.model.FavoriteModel;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.base.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class WinFavoriteAct extends Activity implements XListView.IXListViewListener {
	
	private Context mContext;
	
	private Handler mHandler;
	
	private XListView mListView;
	
	private FavoriteAdapter mAdapter;
	
	private LoginResponseModel login;
	
	/**
	 * Sent with every request as the favorite type, alongside COUNT as the page size.
	 */
	private final String TYPE = "article";
	
	private final String COUNT = "10";
	
	/**
	 * Page number of the last request, overwritten by the server's reply; -1 means no further
	 * pages.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		PushAgent.getInstance(this).onAppStart();
		mContext = this;
		// If this yields null, no request is ever made and load-more only closes the footer.
		login = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(mContext, "login_response"));
		initView();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WinFavoriteAct");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WinFavoriteAct");
		MobclickAgent.onResume(this);
	}
	
	private void initView() {
		mHandler = new Handler();
		
		mListView = (XListView)findViewById(R.id.streamListView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		// Refresh is disabled, so onRefresh just closes the header after 500 ms.
		mListView.setPullRefreshEnable(false);
		
		mAdapter = new FavoriteAdapter(mContext, new ArrayList<FavoriteModel>());
		mListView.setAdapter(mAdapter);
		
		findViewById(R.id.logo_title).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		if (login != null) {
			doPostMessage(login.getUid(), TYPE, page+"", COUNT, login.getToken());
		}
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (login == null) {
					onLoad();
					return;
				}
				// mList stays null until a page succeeds, so an empty or failed first request
				// restarts at page 1 instead of advancing.
				if (mList == null) {
					page = 1;
					doPostMessage(login.getUid(),TYPE,page+"", COUNT,login.getToken());
				}else if (page != -1) {
					// After page 3 succeeds, the next pull asks for "4".
					page++;
					doPostMessage(login.getUid(),TYPE,page+"", COUNT,login.getToken());
				} else {
					onLoad();
				}
			}
		}, 500);
	}
	
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
	
	/**
	 * Written on the worker thread and read by handlerMessag on the main thread.
	 */
	private List<FavoriteModel> mList = null;
	
	/**
	 * Built during field initialisation on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler handlerMessag = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The footer stops once the result is here, so no second load starts before it.
			onLoad();
			switch (msg.what) {
			case 1:
				if (mList != null && mList.size() > 0) {
					for (int i = 0; i < mList.size(); i++) {
						// Items are appended, so earlier pages stay visible.
						mAdapter.list.add(mList.get(i));
					}
					mAdapter.notifyDataSetChanged();
				}
				
				break;
			case 2:
				// "No data" is shown only when the end is reached before any page loaded;
				// otherwise it reports a failed request.
				if ((page == -1) && (mList == null)) {
					DalriLorUtil.toastMessage(WinFavoriteAct.this, "暂无数据", "WinMessageAct","");
				} else {
					DalriLorUtil.toastMessage(WinFavoriteAct.this, "请求失败", "WinMessageAct","");
				}
				break;
			}
		}
	};
	
	private void doPostMessage(final String uid,final String type,final String pages,final String count,final String token) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserFavoritePost post = new UserFavoritePost(WinFavoriteAct.this);
				if (post.doPost(uid, type, pages, count, token)) {
					// 服务端返回-1表示没有更多数据
					page = Integer.parseInt(post.getPage());
					if(page!=-1){
						mList = post.getLoginResponse();
						handlerMessag.sendEmptyMessage(1);
					}else{
						handlerMessag.sendEmptyMessage(2);
					}
				} else {
					handlerMessag.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	
}
