/*
 * Lists the signed-in user's group messages and loads them page by page. doPostMessage fetches
 * each page on a worker thread and posts a code to handlerMessag, which appends the fetched rows
 * to the adapter on the main thread. Without a network, rows come from the locally stored response
 * instead. Two broadcasts act on the list: one reloads it from page 1, and the other removes a row
 * and saves what remains to the database cache. The back key or a tap on the title marks group
 * messages as read and then closes the screen. The fields page, mList and dialog are written by
 * worker threads and read on the main thread.
 */
package com.dalrilor.views.activity;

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

import com.dalrilor.views.Dalrilor;
import com.dalrilor.views.R;
import com.dalrilor.views.adapter.MessageAdapter;
import com.dalrilor.views.api.UserMessagePost;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.base.model.gson.DataEntity;
import com.dalrilor.views.conn.db.DBHelper;
import com.dalrilor.views.service.MyApplication;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see 菜鲤尼-我的信息
 */
public class WinMessageAct extends Activity implements XListView.IXListViewListener {
	private final String TYPE = "group";// 消息类型
	/**
	 * 消息列表适配器
	 */
	private MessageAdapter mAdapter;
	private Context mContext;
	private Handler mHandler;
	/**
	 * Holds the last page of rows that was fetched; null means no page has been loaded yet, and
	 * onLoadMore uses that case to restart at page 1.
	 */
	private List<DataEntity> mList = null;// 获取到的信息
	private LoginResponseModel login;
	private final String COUNT = "10";
	/**
	 * listview
	 */
	private XListView mListView;
	DBHelper dbHelper;
	/**
	 * Number of the next page to request. It starts at 1, and -1 means the server reported there
	 * are no more pages.
	 */
	private int page = 1;
	private ProgressBarDialog dialog;

	/**
	 * @see Activity 创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);

		PushAgent mPushAgent = PushAgent.getInstance(WinMessageAct.this);
		mPushAgent.onAppStart();

		mContext = WinMessageAct.this;
		dbHelper = DBHelper.getInstance(mContext);
		// Reads the saved login response back into an object; it is null when nothing has been
		// saved, and getnetworkdata then sends the user to sign in.
		login = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(mContext, "login_response"));
		initView();
		IntentFilter intentFilter = new IntentFilter("connect.network.update");
		// The receivers are registered here and unregistered in onDestroy. A network update
		// reloads the list from the first page.
		registerReceiver(broadcastReceiver, intentFilter);

		IntentFilter deletefilter = new IntentFilter("message.delete");
		registerReceiver(deletebroadcastReceiver, deletefilter);

		getnetworkdata();
	}

	/**
	 * 保存数据
	 * */
	private void savemessage() {
		// Turns each adapter row into a JSON object with seven fields and stores the array under
		// "data". An empty list stores an empty string there instead. The result is cached under
		// type "message".
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			if (mAdapter.entities != null && mAdapter.entities.size() > 0) {
				for (int i = 0; i < mAdapter.entities.size(); i++) {
					JSONObject ob = new JSONObject();
					ob.put("pmid", mAdapter.entities.get(i).getPmid());
					ob.put("type", mAdapter.entities.get(i).getType());
					ob.put("sender", mAdapter.entities.get(i).getSender());
					ob.put("title", mAdapter.entities.get(i).getTitle());
					ob.put("message", mAdapter.entities.get(i).getMessage());
					ob.put("time", mAdapter.entities.get(i).getTime());
					ob.put("read", mAdapter.entities.get(i).getRead());
					array.put(ob);
				}
				object.put("data", array);
			} else {
				object.put("data", "");
			}
			Dalrilor message = new Dalrilor();
			message.setCachetype("message");
			message.setCachevalue(object.toString());
			dbHelper.saveCaChe(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	BroadcastReceiver deletebroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Uses -1 when the intent has no "pos" extra; the bounds check then ignores both that
			// case and any index outside the list.
			int pos = intent.getIntExtra("pos", -1);
			if (pos >= 0 && mAdapter.entities != null && pos < mAdapter.entities.size()) {
				mAdapter.entities.remove(pos);
				mAdapter.notifyDataSetChanged();
				savemessage();
			}
		}
	};

	// 页面暂停
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WinMessageAct");
		MobclickAgent.onPause(this);
	}

	// 页面继续
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WinMessageAct");
		MobclickAgent.onResume(this);
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			page = 1;
			// The old rows are cleared first, because setdata appends and would otherwise add page
			// 1 below the rows already shown.
			mAdapter.entities.clear();
			mAdapter.notifyDataSetChanged();
			getnetworkdata();
		}
	};

	private void getnetworkdata() {
		if (login == null || login.getUid() == null) {
			// With no login, shows a toast, opens MainActivity with mainTag "UserLoginAct_OK" and
			// closes this screen, so nothing is fetched.
			DalriLorUtil.toastMessage((Activity) mContext, "请登录后再操作 !", "", "");
			Intent intentToUserLogin = new Intent((Activity) mContext, MainActivity.class);
			intentToUserLogin.putExtra("mainTag", "UserLoginAct_OK");
			startActivity(intentToUserLogin);
			finish();
		} else {
			if (MyApplication.getInstance().isNetworkAvailable(mContext)) {
				// The progress dialog is only created while the activity is not finishing, so no
				// dialog is opened on a closing screen.
				if (!(WinMessageAct.this).isFinishing()) {
					dialog = new ProgressBarDialog(WinMessageAct.this, R.style.MyDialogTheme);
					dialog.show();
				}
				doPostMessage(login.getUid(), TYPE, page + "", COUNT, login.getToken());
			} else {
				UserMessagePost post = new UserMessagePost(WinMessageAct.this);
				mList = post.getLoginlocalResponse();
				if (mList != null && mList.size() > 0) {
					setdata();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// These two calls match the two registrations in onCreate; unregistering a receiver that
		// was never registered throws IllegalArgumentException.
		unregisterReceiver(broadcastReceiver);
		unregisterReceiver(deletebroadcastReceiver);
	}

	private ImageView logo_title;

	/**
	 * {@see} 初始化
	 */
	private void initView() {
		mHandler = new Handler();
		mListView = (XListView) findViewById(R.id.streamListView);
		mListView.setXListViewListener(this);
		// Only loading more at the bottom is enabled; pull-to-refresh is turned off, so onRefresh
		// only stops the indicators.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		logo_title = (ImageView) findViewById(R.id.logo_title);
		// The adapter starts out empty, and setdata adds rows to its entities list.
		mAdapter = new MessageAdapter(mContext, new ArrayList<DataEntity>(), "");
		mListView.setAdapter(mAdapter);
		findViewById(R.id.logo_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkMessage();
			}
		});
	}

	/***
	 * @see 修改已读
	 */
	private void checkMessage() {
		// The mark-as-read request runs off the main thread. The screen closes only when a login
		// exists, so without one the back key leaves the screen open.
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserMessagePost post = new UserMessagePost(WinMessageAct.this);
				if (login != null && login.getUid() != null) {
					boolean isok = post.doPost(login.getUid(), "groupnoread", login.getToken());
					if (isok) {
						post.clnHttp.getNumber();
					}
					finish();
				}
			}
		}).start();
	}

	/***
	 * @see 下拉刷新
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 500);
	}

	/***
	 * @see 获取更多
	 */
	@Override
	public void onLoadMore() {
		// Runs on the main thread after 500 ms. If page is 2, page 3 is requested; if page is -1,
		// only the "no more data" message is posted.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (login == null || login.getUid() == null) {
					return;
				}
				if (mList == null) {
					page = 1;
					doPostMessage(login.getUid(), TYPE, page + "", COUNT, login.getToken());
				} else {
					if (page != -1) {
						page = page + 1;
						doPostMessage(login.getUid(), TYPE, page + "", COUNT, login.getToken());
					} else {
						handlerMessag.sendEmptyMessage(3);
					}
				}
			}
		}, 500);
	}

	/***
	 * @see 停止刷新或者加载更多
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	/***
	 * @see 获取数据
	 */
	private void doPostMessage(final String uid, final String type, final String pages, final String count,
			final String token) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Prepares a Looper on this worker thread so that the new Handler below can be
				// created. The posted quit then ends Looper.loop() and lets the thread finish.
				Looper.prepare();
				UserMessagePost post = new UserMessagePost(WinMessageAct.this);
				boolean isok = post.doPost(uid, type, pages, count, token);
				if (isok) {
					// The server's page value replaces the local one; when it is -1, later calls
					// to onLoadMore stop requesting pages.
					page = Integer.parseInt(post.getPage());
					if (page != -1) {
						mList = post.getLoginResponse();
						handlerMessag.sendEmptyMessage(1);
					} else {
						handlerMessag.sendEmptyMessage(3);
					}
				} else {
					Message message = new Message();
					message.what = 2;
					// The server's error text goes to case 2 of handlerMessag, which decides
					// whether to show it.
					message.obj = post.clnHttp.geterror_desc();
					handlerMessag.sendMessage(message);
				}
				if (dialog != null) {
					dialog.dismiss();
				}
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						Looper.myLooper().quit();
					}
				});
				Looper.loop();
			}
		}).start();
	}

	/**
	 * @see 通知设置数据
	 */
	private Handler handlerMessag = new Handler() {

		public void handleMessage(Message msg) {
			// The footer stops once the result is here, so no second load starts before it.
			onLoad();
			switch (msg.what) {
			case 1:
				setdata();
				break;
			case 2:
				// Shows "no data" when the server has reported no pages and nothing was ever
				// loaded. Otherwise it shows the error text, unless the text is empty or is the
				// login prompt.
				if (page == -1 && mList == null) {
					DalriLorUtil.toastMessage((Activity) mContext, "暂无数据", "WinMessageAct", "");
				} else {
					if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
						DalriLorUtil.toastMessage((Activity) mContext, msg.obj + "", "WinMessageAct", "");
					}
				}

				break;
			case 3:
				// After the toast, control falls through into default, which only breaks.
				DalriLorUtil.toastMessage((Activity) mContext, "没有更多数据", "WinMessageAct", "");
			default:
				break;
			}
		}
	};

	/**
	 * 设置数据
	 */
	private void setdata() {
		if (mList != null && mList.size() > 0) {
			// Rows are appended rather than replaced, so each loaded page goes below the earlier
			// ones. The adapter is notified once, after the loop.
			for (int i = 0; i < mList.size(); i++) {
				mAdapter.entities.add(mList.get(i));
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 返回键时先标记已读再关闭
	 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			checkMessage();
		}
		// Returning true consumes every key, not only the back key, so keys never reach the
		// default handling.
		return true;
	}
}
