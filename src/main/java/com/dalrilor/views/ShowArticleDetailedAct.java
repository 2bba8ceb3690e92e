/*
 * Shows one article whose id arrives as the "aid" intent extra. A worker thread fetches it, then a
 * handler fills in the author, date and counts, and loads an HTML page built from the title and
 * body. The model field is written on the worker thread and read on the main thread only after
 * message 1 arrives, so initData never runs before the fetch has stored it.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalrilor.views.api.CatPost;
import com.dalrilor.views.api.model.ArticleDetaileModel;
import com.dalrilor.views.utils.DalriLorUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ShowArticleDetailedAct extends Activity implements View.OnClickListener {
	private ImageButton buttonBack;
	private TextView infoHeartNum;
	private ImageButton buttonHeart;
	private ImageButton buttonComment;
	private ImageButton buttonRetweet;
	private TextView infoCommentNum;
	private ArticleDetaileModel model;
	private Context mContext;
	private WebView mContent;
	private TextView mAuthor, mDateline;
	private String aid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailed_article);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mContext = this;
		aid = getIntent().getStringExtra("aid");
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowArticleDetailedAct");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShowArticleDetailedAct");
		MobclickAgent.onResume(this);
	}

	private void initView() {
		mAuthor = (TextView) findViewById(R.id.cataImg);
		mDateline = (TextView) findViewById(R.id.pubtime);
		mContent = (WebView) findViewById(R.id.contentText);

		buttonBack = (ImageButton) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

		buttonHeart = (ImageButton) findViewById(R.id.buttonHeart);
		buttonHeart.setOnClickListener(this);

		buttonComment = (ImageButton) findViewById(R.id.buttonComment);
		buttonComment.setOnClickListener(this);

		buttonRetweet = (ImageButton) findViewById(R.id.buttonRetweet);
		buttonRetweet.setOnClickListener(this);
		infoCommentNum = (TextView) findViewById(R.id.infoCommentNum);
		infoHeartNum = (TextView) findViewById(R.id.infoHeartNum);
		getArticleDetailed();
	}

	private void initData() {
		mAuthor.setText(model.getAuthor());
		mDateline.setText(model.getDateline());
		// Wraps the title as a heading and the body in a div on a fixed background colour. Every
		// "width: " in the body gets "100%" inserted right after it.
		String data = "<html><head></head><body style='background-color:#f8f7f5'>"
				+ "<h3>"
				+ model.getTitle()
				+ "</h3><div style='vertical-align:middle'>"
				+ model.getContent().replace("width: ", "width: 100%")
				+ "</div>"
				+ "</body></html>";
		mContent.setHorizontalScrollBarEnabled(false);
		mContent.setVerticalScrollBarEnabled(false);
		mContent.loadDataWithBaseURL("", data, "text/html", "utf-8", "");
		// The counts arrive as strings. A count of 0 leaves that view at the visibility set in the
		// layout.
		if (Integer.parseInt(model.getCommentnum()) > 0) {
			infoCommentNum.setVisibility(View.VISIBLE);
			infoCommentNum.setText(model.getCommentnum());
		}
		if (Integer.parseInt(model.getFavtimes()) > 0) {
			infoHeartNum.setVisibility(View.VISIBLE);
			infoHeartNum.setText(model.getFavtimes());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;

		default:
			break;
		}
	}

	private void getArticleDetailed() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				CatPost post = new CatPost(ShowArticleDetailedAct.this);
				// Message 1 means the model has been set. Message 2 means the request failed and
				// the model is left untouched.
				if (post.doPost(aid)) {
					model = post.getArticleDetailed();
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
				initData();
				break;
			case 2:
				// Only a toast is shown on failure, so the article views keep their layout
				// content.
				DalriLorUtil.toastMessage(ShowArticleDetailedAct.this,
						"获取文章详情失败", "UserMainAct", "");
				break;
			}
		}
	};

}
