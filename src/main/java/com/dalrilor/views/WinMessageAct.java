/*
 * Shows a paged list of group messages for the logged-in user. onCreate reads the saved login,
 * builds the list and adapter, registers two broadcast receivers and loads the first page. With a
 * network the request runs on a worker thread; without one, the list is filled from locally stored
 * responses. Worker results come back through handlerMessag as codes 1 (append mList), 2 (error
 * toast) and 3 (no more data), and the shared page field holds the next page, or -1 once the
 * server reports no more. A delete broadcast rewrites the stored "message" JSON from the adapter's
 * list, and leaving through the title image or Back first runs an unread-count request.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalrilor.views.adapter.MessageAdapter;
import com.dalrilor.views.api.UserMessagePost;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.api.model.MessageModel;
import com.dalrilor.views.db.UserDBHandler;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.MApplication;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinMessageAct extends Activity implements XListView.IXListViewListener {
	private Context mContext;

	/**
	 * Created in initView on the main thread, so handleMessage runs there even when doPostMessage
	 * sends from its worker thread.
	 */
	private Handler handlerMessag;
	private XListView mListView;
	private MessageAdapter mAdapter;

	// 下拉刷新分页
	private List<MessageModel> mList = null;
	/**
	 * Request type and page size sent with every doPostMessage call; COUNT asks for 10 entries per
	 * page.
	 */
	private final String TYPE = "group";
	private final String COUNT = "10";

	private Handler mHandler;

	private ProgressBarDialog dialog;
	private LoginResponseModel login;
	private ImageView logo_title;
	/**
	 * One-based page to request next; doPostMessage overwrites it with the page the server
	 * returns, and -1 means no further pages, which makes onLoadMore send code 3 instead of
	 * requesting.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		PushAgent.getInstance(this).onAppStart();
		this.mContext = this;

		// If this yields null or a login without a uid, getnetworkdata, onLoadMore and
		// checkMessage do nothing, and Back falls through to default handling.
		login = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper
				.red(mContext, "login_response"));

		initView();
		IntentFilter filter = new IntentFilter(
				"connect.network.update");
		// Both receivers are unregistered in onDestroy, so they stay active for the activity's
		// whole lifetime.
		registerReceiver(broadcastReceiver, filter);
		
		IntentFilter deletefilter = new IntentFilter(
				"message.delete");
		registerReceiver(deletebroadcastReceiver, deletefilter);
		
		getnetworkdata();
	}
	
	BroadcastReceiver deletebroadcastReceiver =new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// A missing extra gives -1, and together with the bounds check a missing or stale
			// index leaves the list untouched.
			int pos=arg1.getIntExtra("pos", -1);
			if(pos>=0&&mAdapter.list!=null&&pos<mAdapter.list.size()){
				mAdapter.list.remove(pos);
				mAdapter.notifyDataSetChanged();
				// Saving right after the removal keeps the stored copy in step with what the list
				// shows.
				savemessage();
			}
		}
	};

	/**
	 * Serialises every adapter entry as an object with pmid, type, sender, title, message, time
	 * and read under "data", and stores the string under the key "message". An empty list stores
	 * "data" as an empty string rather than an empty array; two remaining entries give
	 * {"data":[{...},{...}]}.
	 */
	private void savemessage() {
		JSONObject users = new JSONObject();
		JSONArray useschild = new JSONArray();
		try {
			
			if(mAdapter.list!=null&&mAdapter.list.size()>0){
				for(int i=0;i<mAdapter.list.size();i++){
					JSONObject entries = new JSONObject();
					entries.put("pmid", mAdapter.list.get(i).getPmid());
					entries.put("type", mAdapter.list.get(i).getType());
					entries.put("sender", mAdapter.list.get(i).getSender());
					entries.put("title", mAdapter.list.get(i).getTitle());
					entries.put("message", mAdapter.list.get(i).getMessage());
					entries.put("time", mAdapter.list.get(i).getTime());
					entries.put("read", mAdapter.list.get(i).getRead());
                    useschild.put(entries);
				}
				users.put("data", useschild);
			}else{
				users.put("data", "");
			}
			UserDBHandler.getTnstantiation_2(WinMessageAct.this).save(
					"message", users.toString());
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WinMessageAct");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WinMessageAct");
		MobclickAgent.onResume(this);
	}

	/**
	 * Online, this shows a progress dialog unless the activity is finishing and requests the
	 * current page. Offline, it reads locally stored responses into mList and appends them
	 * directly, leaving page unchanged.
	 */
	private void getnetworkdata() {
		if (login != null && login.getUid() != null) {
			if (MApplication.getInstance().isNetworkAvailable(this)) {
				if (!isFinishing()) {
					dialog = new ProgressBarDialog(this, R.style.MyDialogTheme);
					dialog.show();
				}
				doPostMessage(login.getUid(), TYPE, page + "", COUNT,
						login.getToken());
			} else {
				UserMessagePost post = new UserMessagePost(this);
				mList = post.getLoginlocalResponse();
				if (mList != null && mList.size() > 0) {
					setdata();
				}
			}
		}
	}

	/**
	 * A network change reloads the list from the first page.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Resetting to page 1 and clearing first keeps the reloaded first page from being
			// appended after the old entries.
			page = 1;
			mAdapter.list.clear();
			mAdapter.notifyDataSetChanged();
			getnetworkdata();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(broadcastReceiver);
		this.unregisterReceiver(deletebroadcastReceiver);
	}

	// 初始化部件
	private void initView() {
		// Only delays the pull callbacks; request results arrive through handlerMessag instead.
		mHandler = new Handler();

		mListView = (XListView) findViewById(R.id.streamListView);
		mListView.setXListViewListener(this);
		// Only pull-up loading is enabled; onRefresh is kept for the listener interface and merely
		// stops the indicator.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);

		logo_title = (ImageView) findViewById(R.id.logo_title);
		mAdapter = new MessageAdapter(this, new ArrayList<MessageModel>());
		mListView.setAdapter(mAdapter);

		findViewById(R.id.logo_title).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				checkMessage();
			}
		});

		handlerMessag = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The footer stops once the result is here, so no second load starts before it.
				onLoad();
				switch (msg.what) {
				case 1:
					setdata();

					break;
				case 2:
					// page is -1 with mList still null only when nothing was ever loaded, so a
					// generic "no data" toast is shown. Otherwise the server's error text is
					// shown, unless it is empty or the login-required message.
					if (page == -1 && mList == null) {
						DalriLorUtil.toastMessage(WinMessageAct.this, "暂无数据",
								"WinMessageAct", "");
					} else {
						if (msg.obj != null && !msg.obj.equals("")
								&& !msg.obj.equals("请先登录后再操作")) {
							DalriLorUtil.toastMessage(WinMessageAct.this,
									msg.obj.toString(), "WinMessageAct", "");
						}
					}
					break;
				case 3:
					DalriLorUtil.toastMessage(WinMessageAct.this, "没有更多数据",
							"WinMessageAct", "");

					break;
				default:
					break;
				}
			}
		};

	}

	/**
	 * On a worker thread, this requests the "groupnoread" type and, when that succeeds, calls
	 * getNumber on the response helper. It then finishes the activity whether or not the request
	 * succeeded, but only when a uid exists.
	 */
	private void checkMessage() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserMessagePost post = new UserMessagePost(WinMessageAct.this);
				if (login != null && login.getUid() != null) {
					boolean isappears = post.doPost(login.getUid(),
							"groupnoread", login.getToken());
					if (isappears) {
						// 获取未读消息的条数
						post.clnHttp.getNumber();

					}
					finish();
				}
			}
		}).start();
	}

	@Override
	public void onRefresh() {
		// After 500 ms this only closes the header; no data is reloaded.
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
				if (login != null && login.getUid() != null) {
					if (mList == null) {
						page = 1;

						doPostMessage(login.getUid(), TYPE, page + "", COUNT,
								login.getToken());
					} else {
						if (page != -1) {
							page++;// 页面自增
							doPostMessage(login.getUid(), TYPE, page + "",
									COUNT, login.getToken());

						} else {
							handlerMessag.sendEmptyMessage(3);
						}
					}

				}
			}
		}, 500);
	}

	/**
	 * Stops both header and footer animations and sets the refresh-time label; called for every
	 * result and after a pull.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	// 请求消息通知
	private void doPostMessage(final String uid, final String type,
			final String page, final String count, final String token) {
		// Runs the request on a new thread. A successful response replaces page with the server's
		// value, so the next onLoadMore continues from there, and -1 yields code 3 instead of new
		// items.
		new Thread(new Runnable() {
			@Override
			public void run() {

				// This thread gets its own Looper. The Handler created below posts looper.quit()
				// to it, so Looper.loop() handles that one message and returns, letting the thread
				// end.
				Looper.prepare();
				UserMessagePost post = new UserMessagePost(WinMessageAct.this);
				boolean isappears = post.doPost(uid, type, page, count, token);

				if (isappears) {
					WinMessageAct.this.page = Integer.parseInt(post.getPage());

					if (WinMessageAct.this.page != -1) {

						// Written here on the worker thread and read by setdata on the main thread
						// once code 1 arrives.
						mList = post.getLoginResponse();

						handlerMessag.sendEmptyMessage(1);

					} else {
						handlerMessag.sendEmptyMessage(3);
					}
				} else {
					// 请求不成功，操作失败
					Message msg = new Message();
					msg.what = 2;
					msg.obj = post.clnHttp.geterror_desc();
					handlerMessag.sendMessage(msg);
				}
				// The dialog is dismissed after the result message is sent, whether the request
				// succeeded or not.
				if (dialog != null) {
					dialog.dismiss();
				}
				final Looper looper = Looper.myLooper();
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						looper.quit();
					}
				});
				Looper.loop();
			}
		}).start();
	}

	/**
	 * Appends the latest batch, so pages accumulate in the adapter; a null or empty batch leaves
	 * the list unchanged.
	 */
	private void setdata() {
		if (mList != null && mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				mAdapter.list.add(mList.get(i));
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// With a login, Back goes through checkMessage, which finishes after the unread request
		// instead of closing at once.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& login != null && login.getUid() != null) // 监控/拦截/屏蔽返回键
		{
			checkMessage();
			return true;
		}
		// Back triggers checkMessage when a login with a uid exists; otherwise keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
