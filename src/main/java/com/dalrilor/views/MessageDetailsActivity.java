/*
 * Shows one in-site message passed in the launching intent's "data" bundle under "model", marks it
 * read on the server in the background when a saved login exists, and lets the user delete it. The
 * login is rebuilt from the string stored under "login_response". The login and the message are
 * shared with the worker thread started by msgmanager. Deleting sends a "message.delete" broadcast
 * carrying the list position from the "pos" extra so a listener can drop that row, then closes the
 * screen.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilor.views.api.UserMessagePost;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.api.model.MessageModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/***
 * 站内信详情
 * **/
public class MessageDetailsActivity extends Activity implements OnClickListener {
	private TextView deletemsg, tv_title, tv_time, tv_sender, tv_content;
	private ImageView logo_title;
	private MessageModel model;
	private LoginResponseModel login;
	/**
	 * Sent as the message type with every management request this screen makes.
	 */
	private final String TYPE = "group";
	private final String COUNT = "10";
	private int pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagedetails);
		PushAgent.getInstance(this).onAppStart();
		login = (LoginResponseModel)DalriLorUtil.stringToObject(AccessSSOKeeper.red(MessageDetailsActivity.this, "login_response"));  
		model = (MessageModel) getIntent().getBundleExtra("data").get("model");
		// The read request is skipped when either object is missing, because the worker thread
		// reads fields from both.
		if(login != null && model != null)
		{
			msgmanager("read");
		}
		// Defaults to -1 when the launcher gave no position; the value is passed unchanged in the
		// delete broadcast.
		pos = getIntent().getIntExtra("pos", -1);	
		logo_title = (ImageView) findViewById(R.id.logo_title);
		deletemsg = (TextView) findViewById(R.id.deletemsg);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_sender = (TextView) findViewById(R.id.tv_sender);
		tv_content = (TextView) findViewById(R.id.tv_content);		
		logo_title.setOnClickListener(this);
		deletemsg.setOnClickListener(this);
		
		// The body is parsed as HTML so its markup shows as styled text rather than raw tags.
		Spanned span = Html.fromHtml(model.getMessage());
		tv_content.setText(span);
		tv_sender.setText(model.getSender());
		tv_time.setText(model.getTime());
		tv_title.setText(model.getTitle());		
	}

	/**
	 * Runs the request on a new thread because network calls may not run on the main thread;
	 * callers here pass "read" or "delete", and the result is ignored, so nothing on screen
	 * changes afterwards.
	 */
	private void msgmanager(final String action)
	{
		new Thread(new Runnable() {				
			@Override
			public void run() {
				UserMessagePost ivp = new UserMessagePost(MessageDetailsActivity.this);
				System.out.println("------------------------------pmid==details===" + model.getPmid());
				ivp.doPostMsgmng(login.getUid(), TYPE, model.getPmid(), action, login.getToken());
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MessageDetailsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MessageDetailsActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.logo_title:
				finish();
				break;
			case R.id.deletemsg:
				if(login != null)
				{
					msgmanager("delete");
				}
				// The broadcast and finish happen even without a login, so the listener removes
				// the row although no server request was made.
				Intent intent = new Intent("message.delete");
				intent.putExtra("pos", pos);
				sendBroadcast(intent);
				finish();
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
