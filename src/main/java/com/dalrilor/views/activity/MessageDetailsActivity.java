/*
 * Shows one message passed in the launching intent's "data" bundle, marks it read on the server
 * when a login session exists, and lets the user delete it. onCreate reads the login model and the
 * DataEntity, fires msgmanager("read") on a background thread, then fills the text views,
 * rendering the body as HTML. The "删除" top-bar button sends a delete request, broadcasts
 * "message.delete" with the list position and message type, and closes the screen. Umeng page
 * tracking brackets onResume and onPause.
 */
package com.dalrilor.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalrilor.base.api.MessageApi;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.DataEntity;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.utils.MyAppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class MessageDetailsActivity extends BaseActivityTopBar{

	private TextView tv_title;
	private TextView tv_time;
	private TextView tv_sender;
	private TextView tv_content;
	private TextView tv_action;
	LoginModel login;
	DataEntity model;
	String message_type;
	/**
	 * Sent as the type argument of every manageMessage call, for both read and delete.
	 */
	private final String TYPE = "group";
	private final String COUNT = "10";
	/**
	 * Position of this message in the launching list, from the "pos" extra, or -1 when that extra
	 * is absent.
	 */
	int pos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagedetails);
		// 统计应用启动数据   
		PushAgent.getInstance(this).onAppStart();
		 login=AppInitializer. getInstance().getLoginSession().getLoginModel();
		 Bundle b=getIntent().getBundleExtra("data");
		 model=(DataEntity) b.get("model");
		 message_type=getIntent().getStringExtra("message_type");
		 if (login != null&&model!=null) {
			 msgmanager("read");
		
			
		 }
		 setTitle("消息详情");
		 addRightLayoutView("删除",new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				// msgmanager only starts a thread, so the broadcast and finish() run without
				// waiting for the server reply.
				msgmanager("delete");
				
				Intent delete_intent = new Intent("message.delete");
				delete_intent.putExtra("pos", pos);
				delete_intent.putExtra("message_type", message_type);
				sendBroadcast(delete_intent);
				finish();
			}
		});
		// Assigned after the listener is built but before any click can reach it, so the broadcast
		// carries the intent's value.
		pos=getIntent().getIntExtra("pos", -1);
		 
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_sender=(TextView) findViewById(R.id.tv_sender);
		tv_content=(TextView) findViewById(R.id.tv_content);
		tv_action=(TextView) findViewById(R.id.tv_action);
		
		// Html.fromHtml turns markup in the message into styled spans instead of showing the raw
		// tags.
		Spanned spanned = Html.fromHtml(model.getMessage());  
		tv_content.setText(spanned);
		tv_sender.setText(model.getSender());
		tv_time.setText(model.getTime());
		tv_title.setText(model.getTitle());
		// The action link is made visible and clickable only when the message carries actions,
		// which are handed unchanged to MyAppUtils.jump.
		if (model.getActions()!=null) {
			tv_action.setVisibility(View.VISIBLE);
			tv_action.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					MyAppUtils.jump(MessageDetailsActivity.this, model.getActions());
				}
			});
		}
	}
	/**
	 * 消息管理
	 * @param action 操作方式（read,delete）
	 */
	final void msgmanager( final String action){
		// The request runs off the main thread; it is skipped when the session has no data, and
		// the result of manageMessage is not read.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				MessageApi api=new MessageApi(MessageDetailsActivity.this);
				if (login!=null&&login.getData()!=null) {
					api.manageMessage(login.getData().getUid(), TYPE, 	model.getPmid(), action, login.getData().getToken());
				}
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and the event still goes on to the superclass.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
