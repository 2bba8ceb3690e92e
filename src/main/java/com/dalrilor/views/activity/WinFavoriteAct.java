/*
 * Shows the logged-in user's favorite articles, read from the stored login response, fetching them
 * ten at a time through UserFavoritePost on a worker thread. page and mList are shared between
 * that thread and the main thread: page is replaced by the server's value after each request, -1
 * means no more pages, and a null mList means nothing has loaded yet. onLoadMore chooses the next
 * page to ask for, and handlerMessag appends results to the adapter and closes the list footer.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalrilor.views.R;
import com.dalrilor.views.adapter.FavoriteAdapter;
import com.dalrilor.views.api.UserFavoritePost;
import com.dalrilor.base.api.model.FavoriteModel;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.base.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class WinFavoriteAct extends Activity implements
		XListView.IXListViewListener {

	private LoginResponseModel login;

	private Context mContext;

	private XListView mListView;
	private FavoriteAdapter mAdapter;

	private Handler mHandler;
	private final String TYPE="article";
	private final String COUNT="10";
	private int page=1;
	private List<FavoriteModel>mList=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		 PushAgent.getInstance(this).onAppStart();
		mContext = this;
		
		login=(LoginResponseModel)DalriLorUtil.stringToObject(AccessSSOKeeper.red(mContext, "login_response"));
		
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
		mListView = (XListView) findViewById(R.id.streamListView);
		mListView.setXListViewListener(this);
		// Only pull-up loading is on; onRefresh just closes the header after 500 ms.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);

		mAdapter = new FavoriteAdapter(mContext,new ArrayList<FavoriteModel>());
		mListView.setAdapter(mAdapter);
		findViewById(R.id.logo_title).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		// Without a stored login nothing is fetched and the list stays empty.
		if (login != null) {
			doPostMessage(login.getUid(), TYPE, page+"", COUNT, login.getToken());
		}
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// With no one logged in, nothing is requested and the footer just closes.
				if (login == null) {
					onLoad();
					return;
				}
				// With no result yet page 1 is retried; otherwise the page after the
				// server-reported one is asked for, e.g. 3 after 2; after -1 the footer just
				// closes.
				if (mList==null) {
					page=1;
					doPostMessage(login.getUid(), TYPE, page+"", COUNT, login.getToken());
				}else if (page!=-1) {
					page=page+1;
					doPostMessage(login.getUid(), TYPE, page+"", COUNT, login.getToken());
				}else {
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
	 * 异步请求收藏列表
	 */
	private void doPostMessage(final String uid,final String type,final String pages,final String count,final String token) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserFavoritePost post=new UserFavoritePost(WinFavoriteAct.this);
				if (post.doPost(uid, type, pages, count, token)) {
					// A server page of -1 sends code 2 and leaves mList untouched.
					page=Integer.parseInt(post.getPage());
					if (page!=-1) {
						mList = post.getLoginResponse();
						handlerMessag.sendEmptyMessage(1);
					}else {
						handlerMessag.sendEmptyMessage(2);
					}
				}else {
					handlerMessag.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	private Handler handlerMessag = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The footer stops once the result is here, so no second load starts before it.
			onLoad();
			switch (msg.what) {
			case 1:
				if (mList != null && mList.size() > 0) {
					for(int i=0;i<mList.size();i++){
						// Appending to the adapter's favorites makes pages accumulate in request
						// order.
						mAdapter.favorites.add(mList.get(i));
					}
					mAdapter.notifyDataSetChanged();	
				}
				break;
			case 2:
				// The no-data text shows only when the server reported -1 and nothing ever loaded;
				// any other code 2 shows the request-failed text.
				if (page==-1&&mList==null) {
					DalriLorUtil.toastMessage(WinFavoriteAct.this, "暂无数据", "WinMessageAct", "");
				}else {
					DalriLorUtil.toastMessage(WinFavoriteAct.this, "请求失败", "WinMessageAct", "");	
				}
				break;
			default:
				break;
			}
		}
	};
}
