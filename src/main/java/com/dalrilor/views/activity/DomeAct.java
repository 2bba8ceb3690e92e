/*
 * Fragment for a finance home page: it shows the logged-in user's income, assets and value date,
 * counts their favourite products, and opens the asset list, transaction record and favourites
 * screens. onResume reloads the stored login and calls getnetworkdata, which is also run by the
 * "connect.network.update" broadcast. Network calls run on short-lived worker threads and post
 * Messages to Handlers built when the fragment is constructed, and those Handlers update the
 * views. When a query fails with the not-logged-in message, a polling thread waits for the stored
 * token to change and then retries. The fields login, token and list are shared by the UI thread
 * and the worker threads.
 */
package com.dalrilor.views.activity;

import android.annotation.SuppressLint;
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

import com.dalrilor.views.R;
import com.dalrilor.views.api.OpenAccountPost;
import com.dalrilor.views.api.ProductListPost;
import com.dalrilor.views.api.RiskAssessmentPost;
import com.dalrilor.base.api.model.AssetModel;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.base.api.model.ProductListModel;
import com.dalrilor.base.api.model.TransactionrecordsModel;
import com.dalrilor.views.api.model.XpmoneyEventsModel;
import com.dalrilor.base.api.model.XpmoneyModel;
import com.dalrilor.views.service.MyApplication;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.StringUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The lint suppression covers the several SimpleDateFormat("yyyyMMdd") instances built below
 * without an explicit Locale.
 */
@SuppressLint("SimpleDateFormat")
public class DomeAct extends Fragment implements View.OnClickListener {

	/**
	 * Clickable rows wired to this fragment in init; onClick tells them apart by view id.
	 */
	private LinearLayout product_list;
	private LinearLayout transaction_records;
	private LinearLayout favorites;
	/**
	 * tv_time shows the value date reformatted by settime; the amount views show "0.00" whenever
	 * no asset data or no login is available.
	 */
	private TextView tv_count, tv_time, tv_price, tv_total, tv_asset,
			tv_xpprice, tv_xptotal, tv_onthewayassets;
	/**
	 * Label that setdata changes when in-transit assets are present.
	 */
	private TextView tv_totalText;
	private View tv_view;

	/**
	 * Deserialized from the "login_response" store on each onResume, and re-read by the polling
	 * threads in refreshRecord and refreshAsset_list.
	 */
	private LoginResponseModel login;
	/**
	 * Token seen at the last successful check; the polling threads compare the stored login's
	 * token against it to detect a new login. It starts as "" so that onResume fills it in.
	 */
	private String token = "";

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
		tv_xpprice = (TextView) v.findViewById(R.id.tv_xpprice);
		tv_xptotal = (TextView) v.findViewById(R.id.tv_xptotal);
		tv_onthewayassets = (TextView) v.findViewById(R.id.tv_onthewayassets);
		tv_view = v.findViewById(R.id.tv_view);
		tv_totalText = (TextView) v.findViewById(R.id.tv_totalText);
		// Default label, replaced by setdata once in-transit assets are known.
		tv_totalText.setText("￥ 总资产(元)");
		tv_view.setVisibility(View.VISIBLE);

		init();

		// Reloads the whole page whenever this broadcast arrives.
		IntentFilter filter = new IntentFilter(
				"connect.network.update");
		getActivity().registerReceiver(broadcastReceiver, filter);

		// Only recounts favourites, without any asset query.
		IntentFilter remove = new IntentFilter("remove_collection");
		getActivity().registerReceiver(receiver, remove);

		// The token is taken only if login was already loaded by an earlier onResume. Otherwise it
		// stays "" until onResume loads login and takes it there.
		if (login != null && login.getToken() != null) {
			token = login.getToken();
		}

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with the two registerReceiver calls in onCreateView, so each created view
		// registers each receiver once.
		getActivity().unregisterReceiver(broadcastReceiver);
		getActivity().unregisterReceiver(receiver);
	}
	
	/**
	 * 连接网络，广播
	 */
	private void getnetworkdata() {
		// Logged-in test, also used by onClick: a non-empty uid and a non-empty stored login
		// string.
		if (login != null && login.getUid() != null
				&& !login.getUid().equals("")
				&& !AccessSSOKeeper.red(getActivity(), "login_response").equals("")) {
			// Only the two fetches need the network; the lines after this block always run and
			// render what AssetModel and getFavRespone hold now, before the fetches have finished.
			if (MyApplication.getInstance().isNetworkAvailable(getActivity())) {
				getAsset_list();
				getFavorites();
			}
			OpenAccountPost opena = new OpenAccountPost(getActivity());
			opena.getassetRespone();
			setdata();
			ProductListPost listpost = new ProductListPost(
					getActivity());
			list = listpost.getFavRespone();
			if (list != null && list.size() > 0) {
				settext();
			}
		} else {
			// Logged-out case: zero amounts and today's date in the yyyyMMdd form that settime
			// expects.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			Date curDate = new Date(System.currentTimeMillis());
			String str = formatter.format(curDate);
			tv_price.setText("0.00");
			tv_total.setText("0.00");
			tv_asset.setText("0.00");
			settime(str);
		}
	}

	/**
	 * 广播
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getnetworkdata();
		}
	};

	/**
	 * 广播 删除收藏
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// If the favourite list comes back null or empty, tv_count keeps its previous text.
			ProductListPost listpost = new ProductListPost(
					getActivity());
			list = listpost.getFavRespone();
			if (list != null && list.size() > 0) {
				settext();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page start, ended under the same name in onPause.
		MobclickAgent.onPageStart("DemoAct");
		// Re-read on every resume so that a login completed in another screen is picked up here.
		login = (LoginResponseModel) DalriLorUtil
				.stringToObject(AccessSSOKeeper.red(getActivity(),
						"login_response"));
		// The token is captured only while it is still "", so later resumes keep the value the
		// polling threads compare against.
		if (token.equals("") && login != null && login.getToken() != null) {
			token = login.getToken();
		}
		getnetworkdata();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DemoAct");
	}

	private void getXpmoney() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				ProductListPost listpost = new ProductListPost(
						getActivity());
				// A Message is sent only when the request succeeds; on failure the experience
				// figures are left as they are.
				if (listpost.Xpmoney()) {
					XpmoneyModel xpm = listpost.getXpmoneyRespone();
					Message msg = new Message();
					msg.what = 1;
					msg.obj = xpm;
					handlerxp.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * For an XpmoneyModel, each non-empty income is shown with a "+" prefix and the experience
	 * suffix; for example "1.23" becomes "+1.23(体验)". A non-empty yesterday income also sets
	 * tv_price to size 30.
	 */
	private Handler handlerxp = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					XpmoneyModel xm = (XpmoneyModel) msg.obj;
					if (!xm.getYestodayincome().equals("")) {
						tv_price.setTextSize(30);
						tv_xpprice.setText("+" + xm.getYestodayincome() + "(体验)");

					}
					if (!xm.getTotalincome().equals("")) {
						tv_xptotal.setText("+" + xm.getTotalincome() + "(体验)");
					}

				}
				break;
			}
		};
	};

	private void getFavorites() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// quit is requested before loop, so loop returns at once and the thread ends after
				// the request.
				Looper.prepare();
				ProductListPost listpost = new ProductListPost(
						getActivity());
				if (listpost.doPost("fav")) {
					// list is assigned on this worker thread before the Message is sent, and the
					// UI thread reads it in settext.
					list = listpost.getFavRespone();
					handlerfav.sendEmptyMessage(1);
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}

	private Handler handlerfav = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				settext();
				break;
			}
		};
	};

	/**
	 * Favourite products shared by the receivers, the favourites fetch and onClick, which hands it
	 * to FavoritesActivity.
	 */
	private List<ProductListModel> list;

	/**
	 * Needs list to be non-null.
	 */
	private void settext() {
		tv_count.setText(list.size() + "");
	}

	private void init() {
		product_list.setOnClickListener(this);
		transaction_records.setOnClickListener(this);
		favorites.setOnClickListener(this);
	}

	/**
	 * Asset query for the page refresh: success sends what=1 so setdata re-renders, and failure
	 * sends what=2 carrying the HTTP error description.
	 */
	private void getAsset_list() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				OpenAccountPost op = new OpenAccountPost(getActivity());
				if (op.queryassetlist()) {
					op.getassetRespone();
					handler.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = op.clnHttp.geterror_desc();
					handler.sendMessage(msg);
				}
				Looper.myLooper().quit();
				Looper.loop();
			}

		}).start();
	}

	/**
	 * A not-logged-in or empty error is dropped with nothing shown; any other error is toasted and
	 * the amounts are reset to zero with today's date.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setdata();
				break;
			case 2:
				if (msg.obj != null && !msg.obj.equals("")
						&& !msg.obj.equals("请先登录后再操作")) {
					if (getActivity() != null) {
						DalriLorUtil.toastMessage(getActivity(),
								msg.obj.toString(), "DomeAct", "");
					}
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyyMMdd");
					Date curDate = new Date(System.currentTimeMillis());
					String str = formatter.format(curDate);
					tv_price.setText("0.00");
					tv_total.setText("0.00");
					tv_asset.setText("0.00");
					settime(str);
				}
				break;
			}
		};
	};

	/**
	 * Renders the AssetModel singleton: a null value date means zeros and today, and an empty one
	 * is replaced by today. In-transit assets switch the label and hide tv_view, which only
	 * onCreateView makes visible again. Afterwards, experience income is fetched when the
	 * marketing response's xpmoney switch is "on".
	 */
	private void setdata() {
		AssetModel am = AssetModel.getInstance();
		if (am.getValuedate() != null) {
			String valuedate = am.getValuedate();
			if (valuedate.equals("")) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
				Date curDate = new Date(System.currentTimeMillis());
				valuedate = formatter.format(curDate);
			}
			settime(valuedate);
			tv_price.setText(StringUtil.Transformation(am.getLastdayincome()));
			tv_total.setText(StringUtil.Transformation(am.getTotalincome()));
			tv_asset.setText(StringUtil.Transformation(am.getTotalassets()));

			if (am.getOnthewayassets() != null) {
				tv_onthewayassets.setText(StringUtil.Transformation(am
						.getOnthewayassets()));

				tv_totalText.setText("￥总资产：");
				tv_view.setVisibility(View.GONE);
			}
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			Date curDate = new Date(System.currentTimeMillis());
			String str = formatter.format(curDate);
			tv_price.setText("0.00");
			tv_total.setText("0.00");
			tv_asset.setText("0.00");
			settime(str);
		}
		RiskAssessmentPost risk = new RiskAssessmentPost(getActivity());
		if (risk.getmarketingRespone() != null) {
			XpmoneyEventsModel xpmoney = risk.getmarketingRespone()
					.getXpmoney();
			if (xpmoney.getSwitchs() != null
					&& xpmoney.getSwitchs().equals("on")) {
				getXpmoney();
			}
		}
	}

	/**
	 * Turns a yyyyMMdd string into yyyy-MM-dd, for example "12345678" becomes "1234-56-78". Input
	 * shorter than eight characters throws StringIndexOutOfBoundsException.
	 */
	private void settime(String str) {
		StringBuffer valuedatebuf = new StringBuffer();
		valuedatebuf.append(str.substring(0, 4));
		valuedatebuf.append("-");
		valuedatebuf.append(str.substring(4, 6));
		valuedatebuf.append("-");
		valuedatebuf.append(str.substring(6, 8));
		tv_time.setText(valuedatebuf.toString());
	}

	@Override
	public void onClick(View view) {
		// Every row first applies the logged-in test and sends a logged-out user to UserLoginAct.
		// The asset and record rows also need the network and show the progress dialog, while
		// favourites opens at once.
		switch (view.getId()) {
		case R.id.product_list:
			if (login != null && login.getUid() != null
					&& !login.getUid().equals("")
					&& !AccessSSOKeeper.red(getActivity(), "login_response").equals("")) {
				if (MyApplication.getInstance().isNetworkAvailable(getActivity())) {
					// The dialog is skipped for a finishing activity; the handlers dismiss it only
					// when it is non-null.
					if (!getActivity().isFinishing()) {
						dialog = new ProgressBarDialog(getActivity(),
								R.style.MyDialogTheme);
						dialog.show();
					}
					getAsset_list1();
				} else {
					DalriLorUtil.toastMessage(getActivity(), "连接网络再试！", "DemoAct", "");
				}
			} else {
				DalriLorUtil.toastMessage(getActivity(), "请登录后再操作 !", "", "");
				Intent intebnt = new Intent(getActivity(), UserLoginAct.class);
				startActivity(intebnt);
			}
			break;
		case R.id.transaction_records:
			if (login != null && login.getUid() != null
					&& !login.getUid().equals("")
					&& !AccessSSOKeeper.red(getActivity(), "login_response").equals("")) {
				if (MyApplication.getInstance().isNetworkAvailable(getActivity())) {
					if (!getActivity().isFinishing()) {
						dialog = new ProgressBarDialog(getActivity(),
								R.style.MyDialogTheme);
						dialog.show();
					}
					getrecords();
				} else {
					DalriLorUtil.toastMessage(getActivity(), "连接网络再试！", "DemoAct", "");
				}
			} else {
				DalriLorUtil.toastMessage(getActivity(), "请登录后再操作 !", "", "");
				Intent login = new Intent(getActivity(), UserLoginAct.class);
				startActivity(login);
			}
			break;
		case R.id.favorites:
			if (login != null && login.getUid() != null
					&& !login.getUid().equals("")
					&& !AccessSSOKeeper.red(getActivity(), "login_response").equals("")) {
				Intent fav = new Intent(getActivity(), FavoritesActivity.class);
				if (list != null) {
					// The list is passed only if it has been loaded; FavoritesActivity gets no
					// "list" extra otherwise.
					fav.putExtra("list", (Serializable) list);
				}
				startActivity(fav);
			} else {
				DalriLorUtil.toastMessage(getActivity(), "请登录后再操作 !", "", "");
				Intent login = new Intent(getActivity(), UserLoginAct.class);
				startActivity(login);
			}
			break;
		}
	}

	/**
	 * One dialog shared by both click paths and dismissed by handlerMessag and asset after each
	 * message.
	 */
	private ProgressBarDialog dialog;

	/**
	 * Queries records with the arguments "1" and "10" and passes their count, 0 when null or
	 * empty, as arg1. A not-logged-in error sends no message and hands over to refreshRecord, so
	 * the dialog stays up until a retry answers.
	 */
	private void getrecords() {
		new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				Looper.prepare();
				OpenAccountPost op = new OpenAccountPost(getActivity());
				if (op.queryrecord("1", "10")) {
					List<TransactionrecordsModel> mList = op.getRecordResponse();
					Message msg = new Message();
					msg.what = 1;
					if (mList != null && mList.size() > 0) {
						msg.arg1 = mList.size();
					} else {
						msg.arg1 = 0;
					}
					handlerMessag.sendMessage(msg);
				} else {
					String http_error = op.clnHttp.geterror_desc();
					if (http_error.equals("请先登录后再操作")) {
						if (token != null) {
							refreshRecord();
						}
					} else {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = http_error;
						handlerMessag.sendMessage(msg);
					}
				}
				Looper.myLooper().quit();
				Looper.loop();
			}

		}).start();
	}

	private void refreshRecord() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Polls once a second, re-reading the stored login, until its token differs from
				// the captured one. Then it retries the records query. If the
				// stored login has a null token, the loop ends at once, because equals(null) is
				// false.
				while (login == null || token.equals(login.getToken())) {
					try {
						Thread.sleep(1000);
						login = (LoginResponseModel) DalriLorUtil
								.stringToObject(AccessSSOKeeper.red(getActivity(),
										"login_response"));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Updating token before the retry means a second expiry waits for yet another new
				// token.
				token = login.getToken();
				getrecords();
			}

		}).start();
	}

	/**
	 * what=1 opens the record screen with the count as "size"; what=2 shows a long toast unless
	 * the error is empty or the not-logged-in message. The dialog is dismissed in both cases.
	 */
	private Handler handlerMessag = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (getActivity() != null) {
					Intent records = new Intent(getActivity(),
							Transaction_recordsActivity.class);
					records.putExtra("size", msg.arg1);
					startActivity(records);

				}
				break;
			case 2:
				if (getActivity() != null && msg.obj != null && !msg.obj.equals("")
						&& !msg.obj.equals("请先登录后再操作")) {
					Toast.makeText(getActivity(), msg.obj.toString(),
							Toast.LENGTH_LONG).show();
				}
				break;
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		};
	};

	/**
	 * Same query as getAsset_list but for the click path: success opens Asset_listActivity, and a
	 * not-logged-in error hands over to refreshAsset_list without sending a message.
	 */
	private void getAsset_list1() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				OpenAccountPost op = new OpenAccountPost(getActivity());
				if (op.queryassetlist()) {
					op.getassetRespone();
					asset.sendEmptyMessage(1);
				} else {
					String http_error = op.clnHttp.geterror_desc();
					if (http_error.equals("请先登录后再操作")) {
						refreshAsset_list();
					} else {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = http_error;
						asset.sendMessage(msg);
					}
				}
				Looper.myLooper().quit();
				Looper.loop();
			}

		}).start();
	}

	/**
	 * what=1 re-renders the page and then opens the asset list; what=2 shows a short toast unless
	 * the error is empty or the not-logged-in message.
	 */
	private Handler asset = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (getActivity() != null) {
					setdata();
					Intent in = new Intent(getActivity(), Asset_listActivity.class);
					startActivity(in);
				}
				break;
			case 2:
				if (getActivity() != null && msg.obj != null && !msg.obj.equals("")
						&& !msg.obj.equals("请先登录后再操作")) {
					Toast.makeText(getActivity(), msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		};
	};

	/**
	 * Same wait-then-retry as refreshRecord, applied to getAsset_list1.
	 */
	private void refreshAsset_list() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop keeps polling while no login is stored, and ends once the stored token
				// differs from the captured one.
				while (login == null || token.equals(login.getToken())) {
					try {
						Thread.sleep(1000);
						login = (LoginResponseModel) DalriLorUtil
								.stringToObject(AccessSSOKeeper.red(getActivity(),
										"login_response"));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				token = login.getToken();
				getAsset_list1();
			}

		}).start();
	}

}
