/*
 * Shows the article list for one category whose id and name arrive as intent extras. Each page is
 * fetched by CatPost on a background thread. The worker stores the parsed result in the shared
 * model field and sends a message to catHandler. catHandler runs on the thread that created the
 * activity, appends that page's nodes to the adapter's list and decides whether pull-to-load-more
 * stays on. Loading more raises page and repeats the same fetch, so rows build up across pages,
 * and tapping a row opens the detail screen with that article's id.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.views.ShowArticleDetailedAct;
import com.dalrilor.views.adapter.ShowWingArticleAdapter;
import com.dalrilor.views.api.CatPost;
import com.dalrilor.views.api.model.ArticleModel;
import com.dalrilor.views.api.model.ArticleNodeModel;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.base.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * 菜篮子文章列表
 */
public class ShowArticleListAct extends Activity implements XListView.IXListViewListener{
	
	private TextView title;
	private ProgressBar progress;
	private XListView mListView;
	private Context mContext;
	private ShowWingArticleAdapter adapter;
	/**
	 * Page number sent with each request, starting at 1. Only onLoadMore changes it, and only
	 * upward, so it is never reset while this screen lives.
	 */
	private int page = 1;
	/**
	 * Written by the fetch thread and read by catHandler after message 1; it holds only the most
	 * recent page's response.
	 */
	private ArticleModel model;
	private String aid;
	private String aiName;
	private Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article);
		PushAgent.getInstance(this).onAppStart();
		mContext = this;
		aid = getIntent().getStringExtra("aid");
		aiName = getIntent().getStringExtra("catname");
		initView();
	}
	@Override
    protected void onPause() {
        super.onPause();
        // Analytics page tracking; the page name here must match the one passed to onPageStart in
        // onResume.
        MobclickAgent.onPageEnd("ShowArticleListAct");
		MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShowArticleListAct");
		MobclickAgent.onResume(this); 
    }
	// ui数据初始化
	private void initView() {
		findViewById(R.id.logo_title).setOnClickListener( new View.OnClickListener() {//logo菜单
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		progress = (ProgressBar)findViewById(R.id.progress);
		title = (TextView)findViewById(R.id.catName);
		title.setText(aiName);
		mHandler = new Handler();
		mListView = (XListView)findViewById(R.id.articleListView);
		mListView.setXListViewListener(this);//下拉刷新与加载更多的监听
		// Both gestures start off; catHandler turns on load more only when a response reports more
		// than ten articles.
		mListView.setPullLoadEnable(false);//xlistview上滑加载更多关闭
		mListView.setPullRefreshEnable(false);//xlistview下滑下拉刷新关闭
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(mContext, ShowArticleDetailedAct.class);
				// The list reports a position one past the index into adapter.list, so tapping
				// position 3 opens adapter.list.get(2).
				intent.putExtra("aid", adapter.list.get(position-1).getAid());
				startActivity(intent);
			}
		});
		adapter = new ShowWingArticleAdapter(mContext, new ArrayList<ArticleNodeModel>());
		mListView.setAdapter(adapter);
		// First fetch, for page 1.
		getCat();
	}
	//下拉刷新的触发事件
	@Override
	public void onRefresh() {
		// Nothing is refetched here; after 500 ms the header indicator is simply closed.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 500);
	}
	//加载更多的触发事件
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Raised before getCat so the worker reads the next page, e.g. 1 becomes 2 and
				// page 2 is requested; onLoad then runs at once, without waiting for the response.
				page++;
				getCat();
				onLoad();
			}
		}, 500);
	}
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
	
	// 菜篮子 选项标题-获得文章列表
	private Handler catHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 获得子接口数据
				progress.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// Appends rather than replaces, so page 2's nodes land after page 1's; an absent
				// model or empty node list leaves the rows as they were.
				if(model != null && model.getArticleNode().size() > 0) {
					for (int i = 0; i < model.getArticleNode().size(); i++) {
						adapter.list.add(model.getArticleNode().get(i));
					}
					adapter.notifyDataSetChanged();
				}
				// The count arrives as a string: "25" parses to 25 and enables load more, while
				// "10" disables it. A non-numeric count makes parseInt throw.
				if(model != null && Integer.parseInt(model.getCount()) > 10) {
					mListView.setPullLoadEnable(true);
				}else {
					mListView.setPullLoadEnable(false);
				}
				break;
			case 2: //菜篮子 选项标题-获得文章列表 错误
				progress.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// On failure the spinner is still hidden and the list shown, keeping any rows
				// already loaded.
				DalriLorUtil.toastMessage(ShowArticleListAct.this, "文章请求失败", "UserMainAct", "");
				break;
			default:
				break;
		}
		}
	};
	
	// 菜篮子 选项标题-获得文章列表
	private void getCat() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				CatPost post = new CatPost(ShowArticleListAct.this);
				// The page is sent as a string; model is set before message 1 is sent, so the
				// handler sees the new data.
				if (post.doPost(aid, page + "")) {
					model = post.getArticle();
					catHandler.sendEmptyMessage(1);
				} else {
					catHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
}
