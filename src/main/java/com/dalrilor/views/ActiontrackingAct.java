/*
 * Shows the user's planned actions in a list and lets them act on each one. The list is first
 * filled when an updatafamilydata.action broadcast arrives, read from the shared
 * PlanresultqueryModel instance. Tapping a row's button either resets that action's status on a
 * worker thread and then refetches the plan result, or opens ProductMoreAct with a product type.
 * The worker threads report back through two main-thread Handlers, using what 1 for success and 2
 * for failure. Both paths share the one progress dialog that Resetstatus creates.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.views.api.FamilyqueryPost;
import com.dalrilor.views.api.model.ActionModel;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.api.model.MachProductList;
import com.dalrilor.views.api.model.PlanresultqueryModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActiontrackingAct extends Activity {

	private ListView action_list;
	private MyAdapter adapter;
	/**
	 * Current actions shown by the adapter; MyAdapter reads this field directly, so reassigning it
	 * and calling notifyDataSetChanged is enough to redraw the list.
	 */
	private List<ActionModel> list;
	/**
	 * Created by Resetstatus on its worker thread and dismissed by either Handler; querypersondata
	 * relies on it already existing.
	 */
	private ProgressBarDialog dialog;
	/**
	 * Handles the result of Resetstatus: what 1 starts the refetch without dismissing the dialog,
	 * so the dialog stays up through querypersondata; what 2 dismisses it and toasts the error
	 * text.
	 */
	private Handler handler = new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				
				querypersondata();
				
				break;
				
			case 2:
				dialog.dismiss();
				// No toast for a null or empty error, or for the not-logged-in message.
				if (msg.obj!=null&&!msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
					DalriLorUtil.toastMessage(ActiontrackingAct.this, msg.obj.toString(),"ActiontrackingAct", "");
				}
				break;
			
			}
		};
	};
	
	/**
	 * Handles the result of querypersondata: what 1 closes the dialog, reloads the list from the
	 * shared model and redraws; what 2 closes the dialog and toasts the error as in handler.
	 */
	private Handler queryhandler = new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				
				dialog.dismiss();
				PlanresultqueryModel model = PlanresultqueryModel.getInstance();
				list = model.getActions();
				adapter.notifyDataSetChanged();
				
				
				break;
				
			case 2:
				dialog.dismiss();
				if (msg.obj!=null&&!msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
					DalriLorUtil.toastMessage(ActiontrackingAct.this, msg.obj.toString(),"ActiontrackingAct", "");
				}
				break;
			
			}
		};
	};
	/**
	 * Fires on updatafamilydata.action; a null action list becomes an empty one, and each
	 * broadcast builds and sets a fresh adapter.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			PlanresultqueryModel model = PlanresultqueryModel.getInstance();
			if (model.getActions()!=null) {
				
				list = model.getActions();
			}else{
				list = new ArrayList<ActionModel>();
			}
			
			adapter = new MyAdapter();
			action_list.setAdapter(adapter);
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actiontracking);
		
		PushAgent.getInstance(this).onAppStart();
		
		action_list = (ListView) findViewById(R.id.action_list);
		
		// Registered here and unregistered in onDestroy; until the first broadcast there is no
		// adapter, which onResume checks for.
		IntentFilter filter = new IntentFilter("updatafamilydata.action");
		registerReceiver(broadcastReceiver, filter);
	}
	
	/**
	 * Back closes both this screen and the activity held in MainAct.activity before the default
	 * key handling runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==event.KEYCODE_BACK) {
			finish();
			MainAct.activity.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart("ActiontrackingAct");
		MobclickAgent.onResume(this);
		
		// adapter stays null until the first broadcast arrives.
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd( "ActiontrackingAct");
		MobclickAgent.onPause(this);
	}
	/**
	 * Runs the status reset for one action type. The dialog is created on this worker thread, and
	 * Looper.loop() keeps the thread alive; the dismiss listener quits that loop, so the thread
	 * ends only once a Handler dismisses the dialog.
	 */
	private void Resetstatus(final String type) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Looper.prepare();
				dialog = new ProgressBarDialog(ActiontrackingAct.this,R.style.MyDialogTheme);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						Looper.myLooper().quit();
					}
				});
				dialog.show();
				FamilyqueryPost post = new FamilyqueryPost(ActiontrackingAct.this);
				// Success goes to handler what 1, which chains into querypersondata; failure
				// passes the HTTP error description as what 2.
				if (post.resetstatus(type)) {
					handler.sendEmptyMessage(1);
				}else{
					Message msg = new Message();
					msg.what = 2;
					msg.obj = post.clnHttp.geterror_desc();
					handler.sendMessage(msg);
				}
				Looper.loop();
			}
		}).start();
	}
	
	/**
	 * Fetches the plan result with the stored login and posts the outcome to queryhandler; it
	 * needs a login_response value saved in AccessSSOKeeper.
	 */
	private void querypersondata() {

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Looper.prepare();
				// The stored login is a serialized LoginResponseModel string, and its uid and
				// token authorize the post.
				LoginResponseModel login = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(ActiontrackingAct.this,"login_response"));
				FamilyqueryPost post = new FamilyqueryPost(ActiontrackingAct.this);
				if (post.doPost(login.getUid(), login.getToken())) {
					
					// Fills the shared PlanresultqueryModel that queryhandler then reads.
					post.getplanresultquery();
					queryhandler.sendEmptyMessage(1);
				}else{
					Message msg = new Message();
					msg.obj = post.clnHttp.geterror_desc();
					msg.what = 2;
					queryhandler.sendMessage(msg);
				}
				// Quitting before loop() makes loop() return at once, so the thread ends right
				// after posting its result.
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		if (dialog!=null) {
			dialog.dismiss();
		}
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(broadcastReceiver);
	}
	private class MyAdapter extends BaseAdapter{
		/**
		 * One entry per row, true only for the last row; rebuilt on every getCount call so it
		 * tracks the current list size.
		 */
		private ArrayList<Boolean> flag;
		private ViewHolder holder;
		@Override
		public int getCount() {
			init();
			return list ==null?0:list.size();
		}
		/**
		 * Example: three actions give false, false, true.
		 */
		private void init(){
			flag = new ArrayList<Boolean>();
			if (list!=null) {
				for (int i = 0; i < list .size(); i++) {
					if (list.size()-1!=i) {
						flag.add(false);
					}else{
						flag.add(true);
					}
				}
			}
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field below is set again for each position.
			if (convertView==null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplication()).inflate(R.layout.actiontracking_items, parent, false);
				holder.btn_arrange = (Button) convertView.findViewById(R.id.btn_arrange);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				holder.tv_target = (TextView) convertView.findViewById(R.id.tv_target);
				holder.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
				holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
				holder.view = (View) convertView.findViewById(R.id.view);
				holder.view1 = (View) convertView.findViewById(R.id.view1);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			if (list.get(index).getTodo().equals("yes")) {
				holder.btn_arrange.setVisibility(View.VISIBLE);
			}else {
				holder.btn_arrange.setVisibility(View.GONE);
			}
			// The last row hides view and shows view1; every other row does the reverse.
			if (flag!=null) {
				if (flag.get(index)) {
						holder.view.setVisibility(View.GONE);
						holder.view1.setVisibility(View.VISIBLE);
				}else{
					holder.view.setVisibility(View.VISIBLE);
					holder.view1.setVisibility(View.GONE);
				}
			}else{
				holder.view.setVisibility(View.VISIBLE);
				holder.view1.setVisibility(View.GONE);
			}
			holder.btn_arrange.setTag(index);
			holder.tv_name.setText(list.get(index).getActionname());
			// Status text and colour depend on action type and status code; a code not listed for
			// its type leaves tv_status unchanged.
			if (list.get(index).getActiontype().equals("monthlybalance")) {
				if (list.get(index).getStatus().equals("1")) {
					holder.tv_status.setTextColor(Color.parseColor("#006400"));
					holder.tv_status.setText("已完成");
				}else if (list.get(index).getStatus().equals("11")) {
					holder.tv_status.setTextColor(Color.RED);
					holder.tv_status.setText("结余率不足");
				}else if (list.get(index).getStatus().equals("12")) {
					holder.tv_status.setTextColor(Color.parseColor("#CD7F32"));
					holder.tv_status.setText("结余率不足(自行安排)");
				}
				holder.btn_arrange.setText("自行安排");
				
			}else if (list.get(index).getActiontype().equals("keepcash")) {
				if (list.get(index).getStatus().equals("1")) {
					holder.tv_status.setTextColor(Color.parseColor("#006400"));
					holder.tv_status.setText("已完成");
				}else if (list.get(index).getStatus().equals("21")) {
					holder.tv_status.setTextColor(Color.RED);
					holder.tv_status.setText("金额不足");
				}else if (list.get(index).getStatus().equals("22")) {
					holder.tv_status.setTextColor(Color.parseColor("#CD7F32"));
					holder.tv_status.setText("金额不足(自行安排)");
				}
				holder.btn_arrange.setText("自行安排");
			}else if (list.get(index).getActiontype().equals("buyinsurance")) {
				
				if (list.get(index).getStatus().equals("1")) {
					holder.tv_status.setTextColor(Color.parseColor("#006400"));
					holder.tv_status.setText("已完成(自行安排)");
				}else if (list.get(index).getStatus().equals("31")) {
					holder.tv_status.setTextColor(Color.RED);
					holder.tv_status.setText("自行安排中");
				}
				holder.btn_arrange.setText("自行安排");
			}else {
				if (list.get(index).getStatus().equals("1")) {
					holder.tv_status.setTextColor(Color.parseColor("#006400"));
					holder.tv_status.setText("已完成");
				}else if (list.get(index).getStatus().equals("2")) {
					// In progress is red below half the amount and bronze otherwise: amount 1000
					// and progress 300 give cen 500, so red, while progress 600 gives bronze. Both
					// values must parse as numbers.
					double cen = Double.valueOf(list.get(index).getAmount())/2;
					if (Double.valueOf(list.get(index).getProgress())<cen) {
						holder.tv_status.setTextColor(Color.RED);
					}else{
						holder.tv_status.setTextColor(Color.parseColor("#CD7F32"));
					}
					holder.tv_status.setText("进行中");
				}
				holder.btn_arrange.setText("去购买");
			}
			
			holder.tv_target.setText(list.get(index).getTarget());
			holder.tv_progress.setText(new StringBuilder(String.valueOf(list.get(index).getProgress())).append("元"));
			
			holder.tv_amount.setText(new StringBuilder(String.valueOf(list.get(index).getAmount())).append("元"));
			
			// A new listener is set on each call so the click uses this row's index.
			holder.btn_arrange.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String str = list.get(index).getActiontype();
					// These three types reset status on the server and log an arrange event with
					// value 2300; every other type opens ProductMoreAct.
					if (str.equals("monthlybalance")||str.equals("keepcash")||str.equals("buyinsurance")) {
						Resetstatus(str);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("arrange", "自行安排");
						MobclickAgent.onEventValue(ActiontrackingAct.this, "arrange", map, 2300);
					}else{
						MachProductList mach = MachProductList.getInstance();
						Intent intent = new Intent(ActiontrackingAct.this,ProductMoreAct.class);
						// The matched product list goes along as a Serializable extra; type is 1
						// to 4 by action type, and any other type sends no type extra.
						intent.putExtra("list", (Serializable)mach.getModel());
						if (str.equals("buymoneyfund")) {
							intent.putExtra("type", "1");
						}else if (str.equals("buyfixedincomeinvest")) {
							intent.putExtra("type", "2");
						}else if (str.equals("buyequityinvest")) {
							intent.putExtra("type", "3");
						}else if (str.equals("buyotherinvest")) {
							intent.putExtra("type", "4");
						}
						startActivity(intent);
					}
				}
			});
			return convertView;
		}
		
	}
	private class ViewHolder{
		private TextView tv_name;
		private TextView tv_status;
		private TextView tv_target;
		private TextView tv_progress;
		private TextView tv_amount;
		private View view;
		private View view1;
		private Button btn_arrange;
	}
}
