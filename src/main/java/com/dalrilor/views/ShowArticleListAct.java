/*
 * Lists the articles of one category, given by the "aid" and "catname" extras, fetching them one
 * page at a time on a worker thread. The handler appends each fetched page to the adapter's list,
 * and load-more is enabled only while the server's total count is above 10. Tapping a row opens
 * the detail screen with that article's id.
 */
package com.dalrilor.views;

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

import com.dalrilor.views.adapter.ShowWingArticleAdapter;
import com.dalrilor.views.api.CatPost;
import com.dalrilor.views.api.model.ArticleModel;
import com.dalrilor.views.api.model.ArticleNodeModel;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.base.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class ShowArticleListAct extends Activity implements
		XListView.IXListViewListener {
	private Context mContext;
	private XListView mListView;
	private Handler mHandler;
	private ProgressBar progress;
	private ShowWingArticleAdapter adapter;
	private ArticleModel model;
	private String aid;
	private String aiName;
	/**
	 * 1-based page number sent with each request; only onLoadMore raises it.
	 */
	private int page = 1;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mContext = this;
		aid = getIntent().getStringExtra("aid");
		aiName = getIntent().getStringExtra("catname");
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowArticleListAct");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShowArticleListAct");
		MobclickAgent.onResume(this);
	}

	private void initView() {
		findViewById(R.id.logo_title).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progress = (ProgressBar) findViewById(R.id.progress);
		title = (TextView) findViewById(R.id.catName);
		title.setText(aiName);
		mHandler = new Handler();
		mListView = (XListView) findViewById(R.id.articleListView);
		mListView.setXListViewListener(this);
		// Both pull gestures start disabled. The handler enables loading more once a response
		// reports more than 10 articles in total.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,
						ShowArticleDetailedAct.class);
				System.out.println("index================" + (position - 1));
				// The click position is one greater than the index in adapter.list, so position 1
				// opens the first article.
				intent.putExtra("aid", adapter.list.get(position - 1).getAid());
				startActivity(intent);
			}
		});
		adapter = new ShowWingArticleAdapter(mContext,
				new ArrayList<ArticleNodeModel>());
		mListView.setAdapter(adapter);
		getCat();
	}

	@Override
	public void onRefresh() {
		// Refresh only stops the indicators after 500 ms; it does not fetch again.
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
				// The page is raised before the fetch so the request asks for the next page.
				// onLoad stops the footer right away, before the new rows arrive.
				page = page + 1;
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

	private void getCat() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				CatPost post = new CatPost(ShowArticleListAct.this);
				// The page number is sent as a string, for example "2" for the second page.
				if (post.doPost(aid, page + "")) {
					model = post.getArticle();
					catHandler.sendEmptyMessage(1);
				} else {
					catHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	private Handler catHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progress.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// Rows are appended and never replaced, so each page adds to the ones already
				// shown.
				if (model != null && model.getArticleNode().size() > 0) {
					for (int i = 0; i < model.getArticleNode().size(); i++) {
						adapter.list.add(model.getArticleNode().get(i));
					}
					adapter.notifyDataSetChanged();
				}
				// The count is parsed from a string; "25" enables loading more and "8" disables
				// it.
				if (model != null && Integer.parseInt(model.getCount()) > 10) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
				break;
			case 2:
				// On failure the list is still shown with whatever rows it already holds.
				progress.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				DalriLorUtil.toastMessage(ShowArticleListAct.this, "文章请求失败",
						"UserMainAct", "");
				break;
			}
		}
	};

}
