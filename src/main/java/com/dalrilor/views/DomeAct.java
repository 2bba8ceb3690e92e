/*
 * Shows the user's asset summary (value date, last-day income, total income, total assets) and a
 * favorites count, and routes taps to the asset list, transaction records and favorites screens.
 * Each refresh first draws cached values. When the network is up, background threads then fetch
 * fresh data and post results to main-thread Handlers, which redraw the views or launch the next
 * screen. The stored "login_response" string gates navigation. If a fetch fails with the session
 * error text, a watcher thread waits for a new token and retries. Two broadcast receivers, live
 * between onCreateView and onDestroyView, trigger refreshes.
 */
package com.dalrilor.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrilor.views.api.OpenAccountPost;
import com.dalrilor.views.api.ProductListPost;
import com.dalrilor.views.api.model.AssetModel;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.api.model.ProductListModel;
import com.dalrilor.views.api.model.TransactionrecordsModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.MApplication;
import com.dalrilor.views.utils.StringUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class DomeAct extends Fragment implements View.OnClickListener {
	private LinearLayout product_list;
	private LinearLayout transaction_records;
	private LinearLayout favorites;
	private TextView tv_count;
	private TextView tv_time;
	private TextView tv_price;
	private TextView tv_total;
	private TextView tv_asset;
	/**
	 * Fired by "connect.network.update" broadcasts and reruns the whole refresh, so the summary is
	 * fetched again once connectivity returns.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			getnetworkdata();
		}
	};
	/**
	 * Fired by "remove_collection" broadcasts. It rereads the favorites list from ProductListPost
	 * without a network call and updates the count only when the list is non-empty.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			ProductListPost product=new ProductListPost(getActivity());
			list=product.getFavRespone();
			if (list!=null&&list.size()>0) {
				settext();
			}
			
		}
	};
	/**
	 * Favorites list shared by both receivers, the favorites worker thread and the favorites
	 * click, which forwards it to FavoritesActivity.
	 */
	private List<ProductListModel> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_dome, container, false);
		product_list = (LinearLayout) v.findViewById(R.id.product_list);
		transaction_records = (LinearLayout) v
				.findViewById(R.id.transaction_records);
		favorites = (LinearLayout) v.findViewById(R.id.favorites);
		tv_count = (TextView) v.findViewById(R.id.tv_count);
		tv_time = (TextView) v.findViewById(R.id.tv_time);
		tv_price = (TextView) v.findViewById(R.id.tv_price);
		tv_total = (TextView) v.findViewById(R.id.tv_total);
		tv_asset = (TextView) v.findViewById(R.id.tv_asset);
		init();
		IntentFilter filter = new IntentFilter(
				"connect.network.update");
		// Registration here is paired with unregistration in onDestroyView. Both must stay in the
		// same lifecycle pair, because unregisterReceiver throws for a receiver that is not
		// registered.
		getActivity().registerReceiver(broadcastReceiver, filter);
		IntentFilter remove = new IntentFilter(
				"remove_collection");
		getActivity().registerReceiver(receiver, remove);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(broadcastReceiver);
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * The network fetches run asynchronously, so the cached asset and favorites values below are
	 * drawn at once and replaced when the threads report back. Without a network, only the cached
	 * values are shown.
	 */
	private void getnetworkdata() {
		if (MApplication.getInstance().isNetworkAvailable(getActivity())) {

			getAsset_list();
			getFavorites();
		}
		OpenAccountPost openAccountPost = new OpenAccountPost(
				getActivity());
		openAccountPost.getassetRespone();
		setdata();
		ProductListPost product=new ProductListPost(getActivity());
		list=product.getFavRespone();
		if (list!=null&&list.size()>0) {
			settext();
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DemoAct");
		// Runs on every resume, so coming back from another screen refreshes the summary.
		getnetworkdata();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DemoAct");
	}

	/**
	 * Created with no Looper argument while the fragment is constructed, so it is bound to the
	 * main thread and settext can touch views.
	 */
	private Handler handlerfav = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				settext();
				break;

			default:
				break;
			}

		}

	};

	private void getFavorites() {
		new Thread(new Runnable() {
			public void run() {
				// The worker needs its own Looper because loopUntilIdle creates a Handler on this
				// thread.
				Looper.prepare();
				ProductListPost productList = new ProductListPost(
						getActivity());
				if (productList.doPost("fav")) {
					list=productList.getFavRespone();
					
					handlerfav.sendEmptyMessage(1);
				}
				loopUntilIdle();
			}

		}).start();
	}

	/**
	 * Shows the list size as text; for example, three favorites display "3". The list must be
	 * non-null here.
	 */
	private void settext() {
		tv_count.setText(list.size()+"");
	}

	/**
	 * Posts a quit request to the current thread's queue and then loops. Anything already queued
	 * on this worker's Looper is handled before the loop ends and the thread exits. The caller
	 * must have run Looper.prepare.
	 */
	private static void loopUntilIdle() {
		new Handler().post(new Runnable() {
			public void run() {
				Looper.myLooper().quit();
			}
		});
		Looper.loop();
	}

	private void init() {
		product_list.setOnClickListener(this);
		transaction_records.setOnClickListener(this);
		favorites.setOnClickListener(this);
	}

	/**
	 * Main-thread handler for the summary fetch: what 1 redraws from AssetModel, and what 2
	 * carries the error text in obj.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setdata();
				break;
			case 2:
				// Empty text and the session error text are ignored, leaving the current values.
				// Any other error shows a toast and resets the three amounts to 0.00 with today's
				// date.
				if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
					if (getActivity() != null){
						DalriLorUtil.toastMessage(
							getActivity(), msg.obj.toString(),"DomeAct","");
					}
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyyMMdd");
					Date curDate = new Date(System
							.currentTimeMillis());// 获取当前时间
					String str = formatter.format(curDate);
					tv_price.setText("0.00");
					tv_total.setText("0.00");
					tv_asset.setText("0.00");
					settime(str);
				}
				break;

			default:
				break;
			}

		}

	};

	private void getAsset_list() {
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				OpenAccountPost openAccountPost = new OpenAccountPost(
						getActivity());
				// Success calls getassetRespone before signalling what 1, and setdata then reads
				// AssetModel. Failure puts clnHttp's error description in the message.
				boolean result = openAccountPost.queryassetlist();
				if (result) {
					 openAccountPost.getassetRespone();
					 handler.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = openAccountPost.clnHttp
							.geterror_desc();
					handler.sendMessage(msg);
				}
				loopUntilIdle();
			}

		}).start();
	}

	/**
	 * Draws from the AssetModel singleton. A non-empty value date shows that date plus the three
	 * amounts passed through StringUtil.Transformation. Otherwise all three show 0.00 and the date
	 * is today's, formatted as yyyyMMdd to match what settime expects.
	 */
	private void setdata() {
		AssetModel dataModel = AssetModel.getInstance();

		if (dataModel.getValuedate() != null
				&& !dataModel.getValuedate().equals("")) {
			settime(dataModel.getValuedate());
			tv_price.setText(StringUtil.Transformation(dataModel
					.getLastdayincome()));
			tv_total.setText(StringUtil.Transformation(dataModel
					.getTotalincome()));
			tv_asset.setText(StringUtil.Transformation(dataModel
					.getTotalassets()));
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);
			tv_price.setText("0.00");
			tv_total.setText("0.00");
			tv_asset.setText("0.00");
			settime(str);

		}

	}

	// yyyyMMdd -> yyyy-MM-dd
	private void settime(String dateString) {
		// Takes characters 0–4, 4–6 and 6–8 and joins them with dashes. The input must have at
		// least eight characters, or substring throws StringIndexOutOfBoundsException.
		StringBuffer string = new StringBuffer();
		string.append(dateString.substring(0, 4));
		string.append("-");
		string.append(dateString.substring(4, 6));
		string.append("-");
		string.append(dateString.substring(6, 8));
		tv_time.setText(string.toString());
	}

	private ProgressBarDialog dialog;
	private String token;

	private LoginResponseModel login;

	/**
	 * Each of the three targets first checks the stored "login_response" string. An empty value
	 * means no login, so a toast is shown and UserLoginAct is opened instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_list:
				login = (LoginResponseModel) DalriLorUtil
						.stringToObject(AccessSSOKeeper.red(
								getActivity(), "login_response"));
				// The token is remembered so refreshAsset_list can wait until the stored login
				// carries a different one.
				token = login != null ? login.getToken() : null;
			if (AccessSSOKeeper.red(
					getActivity(), "login_response").equals("")) {
				DalriLorUtil.toastMessage(
						getActivity(), "请登录后再操作 !", "", "");
				Intent intebnt = new Intent(getActivity(),
						UserLoginAct.class);
				startActivity(intebnt);							
		}else {
			if (MApplication.getInstance().isNetworkAvailable(getActivity())) {
				// The progress dialog is shown only while the host activity is not finishing. The
				// asset handler dismisses it when the thread reports back.
				if (!getActivity().isFinishing()) {
					dialog = new ProgressBarDialog(getActivity(),
							R.style.MyDialogTheme);
					dialog.show();
				}
				getAsset_list1();
			} else {
				DalriLorUtil
						.toastMessage(
								getActivity(),
								"连接网络再试！","DemoAct","");

			}
		}
			break;
		case R.id.transaction_records:
			if (AccessSSOKeeper.red(getActivity(), "login_response").equals("")) {
				DalriLorUtil.toastMessage(
						getActivity(), "请登录后再操作 !", "", "");
				Intent intent = new Intent(getActivity(),
						UserLoginAct.class);
				startActivity(intent);	
			}else {
				if (MApplication.getInstance().isNetworkAvailable(getActivity())) {
					if (!getActivity().isFinishing()) {
						dialog = new ProgressBarDialog(getActivity(),
								R.style.MyDialogTheme);
						dialog.show();
					}
					login = (LoginResponseModel) DalriLorUtil
							.stringToObject(AccessSSOKeeper.red(
									getActivity(), "login_response"));
					// The token is captured before the fetch so refreshRecord can detect when a
					// new login replaces it.
					token = login.getToken();
					getrecords();
				} else {
					DalriLorUtil
							.toastMessage(
									getActivity(),
									"连接网络再试！","DemoAct","");

				}
			}
			
			break;
		case R.id.favorites:
			if (AccessSSOKeeper.red(getActivity(), "login_response").equals("")) {
				DalriLorUtil.toastMessage(getActivity(), "请登录后再操作 !", "",
						"");
				Intent intent = new Intent(getActivity(), UserLoginAct.class);
				startActivity(intent);
			}else {
				Intent intent = new Intent(getActivity(),
						FavoritesActivity.class);
				// The list is attached only when non-null. FavoritesActivity receives it as a
				// Serializable extra, so the list and its elements must be serializable.
				if (list!=null) {
					intent.putExtra("list", (Serializable)list);
				}
				
				startActivity(intent);
			}
			
			break;
		}

	}

	private void getrecords() {
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				OpenAccountPost openAccountPost = new OpenAccountPost(
						getActivity());
				boolean result = openAccountPost.queryrecord("1", "10");
				if (result) {
					List<TransactionrecordsModel> mList = openAccountPost
							.getRecordResponse();
					Message msg = new Message();
					msg.what = 1;
					// arg1 carries the record count, or 0 when the response list is null or empty,
					// and handlerMessag passes it on as the "size" extra.
					if (mList != null && mList.size() > 0) {
						msg.arg1 = mList.size();
						
					} else {
						msg.arg1 = 0;
					}
					handlerMessag.sendMessage(msg);
				} else {
					String error_msg = openAccountPost.clnHttp.geterror_desc();
					// The session error text is not reported. Instead, refreshRecord waits for a
					// new token and then calls getrecords again, which starts a fresh worker
					// thread.
					if(error_msg.equals("请先登录后再操作")){
						refreshRecord();
					}else{
						Message msg = new Message();
						msg.what = 2;
						msg.obj = error_msg;
						handlerMessag.sendMessage(msg);
					}
				}
				Looper.loop();
			}
		}).start();
	}
	/**
	 * 获取款记录(实时刷新sessionid)
	 */
	private void refreshRecord() {
		new Thread(new Runnable() {
			public void run() {
				// Polls once per second, rereading and deserializing the stored login. It leaves
				// the loop only after the stored token differs from the one captured at click
				// time, and getActivity() must still return a context during this wait.
				while (token.equals(login.getToken())) {
					try {
						Thread.sleep(1000);
						login = (LoginResponseModel) DalriLorUtil
								.stringToObject(AccessSSOKeeper.red(
										getActivity(), "login_response"));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				getrecords();
			}
		}).start();
	}

	/**
	 * Main-thread handler for the records fetch. What 1 opens the records screen with the count;
	 * what 2 toasts the error unless it is empty or the session text. In every case the progress
	 * dialog is dismissed afterwards.
	 */
	private Handler handlerMessag = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (getActivity() != null) {
					Intent intent = new Intent(getActivity(),
							Transaction_recordsActivity.class);
					intent.putExtra("size", msg.arg1);
					startActivity(intent);
				}

				break;
			case 2:
				if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
					Toast.makeText(getActivity(), msg.obj.toString(),
							Toast.LENGTH_LONG).show();
				}

				break;
			}
			if (dialog != null) {
				dialog.dismiss();
			}

		}

	};

	/**
	 * Same fetch as getAsset_list, but it reports to the asset handler, which opens
	 * Asset_listActivity on success. On the session error it hands over to refreshAsset_list
	 * instead of reporting.
	 */
	private void getAsset_list1() {
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				OpenAccountPost openAccountPost = new OpenAccountPost(
						getActivity());
				boolean result = openAccountPost.queryassetlist();
				if (result) {
					 openAccountPost.getassetRespone();
					 asset.sendEmptyMessage(1);
				} else {
					  String error_msg = openAccountPost.clnHttp.geterror_desc();
					  if(error_msg.equals("请先登录后再操作")){
						  refreshAsset_list();
					  }else{
						Message msg = new Message();
						msg.what = 2;
						msg.obj = error_msg;
						asset.sendMessage(msg);
					  }
				}
				Looper.loop();
			}

		}).start();
	}
	/**
	 * 获取资产列表(实时刷新sessionid)
	 */
	private void refreshAsset_list() {
		new Thread(new Runnable() {
			public void run() {
				// Mirrors refreshRecord: it waits in one-second steps for the stored token to
				// change, then restarts getAsset_list1.
				while (token.equals(login.getToken())) {
					try {
						Thread.sleep(1000);
						login = (LoginResponseModel) DalriLorUtil
								.stringToObject(AccessSSOKeeper.red(
										getActivity(), "login_response"));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				getAsset_list1();
			}
		}).start();
	}

	
	
	/**
	 * On success it redraws the summary before opening Asset_listActivity, so the fragment already
	 * shows the fetched values when the user returns.
	 */
	private Handler asset = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setdata();
				if (getActivity() != null) {
					Intent intent = new Intent(getActivity(),
							Asset_listActivity.class);
					startActivity(intent);
				}
				break;
			case 2:
				if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
					Toast.makeText(getActivity(), msg.obj.toString(),
							Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
			if (dialog != null) {
				dialog.dismiss();
			}

		}

	};
}
