/*
 * Shows the plan's tracked actions as a list and lets the user act on each one. The list is built
 * only when the "updatafamilydata.action" broadcast arrives. That broadcast copies the actions
 * from the PlanresultqueryModel singleton into list and attaches a fresh MyAdapter. A row's button
 * either opens ProductMoreAct for buying types or, for the three self-arrange types, runs
 * Resetstatus; on success, handler starts querypersondata and queryhandler reloads list from the
 * singleton and refreshes the rows. The worker threads and the main-thread handlers share list,
 * adapter, dialog and dialogLooper.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.base.api.PlanApi;
import com.dalrilor.base.api.model.ActionModel;
import com.dalrilor.base.api.model.MachProductList;
import com.dalrilor.base.api.model.PlanresultqueryModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.views.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//行动跟踪页面
public class ActiontrackingAct extends Activity {

	ListView action_list;//显示列表
	/**
	 * Rows shown by MyAdapter; getCount treats a null list as empty.
	 */
	List<ActionModel> list;
	MyAdapter adapter;
	ProgressBarDialog dialog;
	/**
	 * Looper of the Resetstatus worker thread; dismissDialog quits it and clears the field so that
	 * thread can end.
	 */
	Looper dialogLooper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.actiontracking);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		action_list=(ListView) findViewById(R.id.action_list);
		// The receiver registered here is the only place adapter is created, so the screen stays
		// empty until this action is broadcast; onDestroy unregisters it.
		IntentFilter intentfilter = new IntentFilter("updatafamilydata.action");
		registerReceiver(broadcastReceiver, intentfilter);
	}



	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActiontrackingAct");
		MobclickAgent.onResume(this);
		// adapter is still null if no broadcast has arrived yet, so the refresh is skipped then.
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActiontrackingAct");
		MobclickAgent.onPause(this);
	}

	class MyAdapter extends BaseAdapter{

		private ViewHolder holder;
		private ArrayList<Boolean> flag;

		@Override
		public int getCount() {
			// flag is rebuilt on every count request, so its size always matches list.
			init();
			return list==null?0:list.size();
		}
		
		/**
		 * Fills flag with one entry per item, true only for the last. Three items give false,
		 * false, true; a null or empty list gives an empty flag.
		 */
		private void init() {
			flag=new ArrayList<Boolean>();
			if (list!=null) {
				for (int i = 0; i < list.size(); i++) {
					if(list.size()-1!=i ){  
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their ViewHolder in the view tag, so the view lookups run once
			// per inflated row.
			if (convertView==null) {
				holder=new ViewHolder();
				convertView=LayoutInflater.from(getApplication()).inflate(R.layout.actiontracking_items, parent, false);
				holder.btn_arrange=(TextView) convertView.findViewById(R.id.btn_arrange);//安排按钮
				holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_status=(TextView) convertView.findViewById(R.id.tv_status);
				holder.tv_target=(TextView) convertView.findViewById(R.id.tv_target);
				holder.tv_progress=(TextView) convertView.findViewById(R.id.tv_progress);
				holder.tv_amount=(TextView) convertView.findViewById(R.id.tv_amount);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// getTodo, getActiontype and getStatus are compared by calling equals on the value
			// itself, so each must be non-null for every item.
			if (list.get(position).getTodo().equals("yes")) {
				holder.btn_arrange.setVisibility(View.VISIBLE);
			}else{
				holder.btn_arrange.setVisibility(View.GONE);
			}
			holder.btn_arrange.setTag(position);
			holder.tv_name.setText(list.get(position).getActionname());
			// Each action type maps its own status codes to a label and colour. A status not
			// listed in a branch leaves tv_status as it was before this bind.
			if (list.get(position).getActiontype().equals("monthlybalance")) {//月度收支结余
				if (list.get(position).getStatus().equals("1")) {
					holder.tv_status.setTextColor(Color.parseColor("#006400"));
					holder.tv_status.setText("已完成");
				}else if (list.get(position).getStatus().equals("11")) {
					holder.tv_status.setTextColor(getResources().getColor(R.color.FF8A00));
					holder.tv_status.setText("结余率不足");
				}else if (list.get(position).getStatus().equals("12")) {
					holder.tv_status.setTextColor(Color.parseColor("#CD7F32"));
					holder.tv_status.setText("结余率不足(自行安排)");
				}
				holder.btn_arrange.setText("自行安排");
			}else if (list.get(position).getActiontype().equals("keepcash")) {//日常现金准备
				if (list.get(position).getStatus().equals("1")) {
					holder.tv_status.setTextColor(Color.parseColor("#006400"));
					holder.tv_status.setText("已完成");
				}else if (list.get(position).getStatus().equals("21")) {
					holder.tv_status.setTextColor(Color.RED);
					holder.tv_status.setText("金额不足");
				}else if (list.get(position).getStatus().equals("22")) {
					holder.tv_status.setTextColor(Color.parseColor("#CD7F32"));
					holder.tv_status.setText("金额不足(自行安排)");
				}
				holder.btn_arrange.setText(getString(R.string.self_arrangement));
			}else if (list.get(position).getActiontype().equals("buyinsurance")) {//保险购买
				if (list.get(position).getStatus().equals("1")) {
					holder.tv_status.setTextColor(Color.parseColor("#006400"));
					holder.tv_status.setText(getString(R.string.self_arrangement_over));
				}else if (list.get(position).getStatus().equals("31")) {
					holder.tv_status.setTextColor(Color.RED);
					holder.tv_status.setText(getString(R.string.self_arrangement_carried_out));
				}
				holder.btn_arrange.setText(getString(R.string.self_arrangement));
			}else{//购买行为，没有自行安排功能
				if (list.get(position).getStatus().equals("1")) {
					holder.tv_status.setTextColor(Color.parseColor("#006400"));
					holder.tv_status.setText("已完成");
				}else if (list.get(position).getStatus().equals("2")) {
					// Amount and progress are parsed with Double.valueOf, so both must be numeric
					// strings. Example: amount "1000" gives q = 500; progress "400" is below it
					// and shows red, while progress "600" gets the other colour.
					double q = Double.valueOf(list.get(position).getAmount())/2;//目标金额的一半
					if (Double.valueOf(list.get(position).getProgress())<q) {
						holder.tv_status.setTextColor(Color.RED);
					}else{
						holder.tv_status.setTextColor(Color.parseColor("#CD7F32"));
					}
					holder.tv_status.setText(getString(R.string.carried_out));
				}
				holder.btn_arrange.setText(getString(R.string.to_buy));
			}
			
			holder.tv_target.setText(getString(R.string.target)+list.get(position).getTarget());
			holder.tv_progress.setText(list.get(position).getProgress()+"元");
			holder.tv_amount.setText(list.get(position).getAmount()+"元");
			
			
			// The listener is replaced on every bind and captures this bind's position, so a
			// recycled row acts on the item it currently shows.
			holder.btn_arrange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String Actiontype=list.get(position).getActiontype();
					// These three types are settled in place through the server; every other type
					// is treated as a purchase and sent to the product page.
					if (Actiontype.equals("monthlybalance")||Actiontype.equals("keepcash")||Actiontype.equals("buyinsurance")) {
						Resetstatus(Actiontype);
						
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("arrange",getString(R.string.self_arrangement));
						MobclickAgent.onEventValue(ActiontrackingAct.this, "arrange", map, 2300);//自定义事件
					}else{
						MachProductList machIncomeModel = MachProductList.getInstance();
						Intent intent = new Intent(ActiontrackingAct.this, ProductMoreAct.class);
						intent.putExtra("list", (Serializable) machIncomeModel.getModel());
						// The product category is passed as a string code from 1 to 4; an action
						// type not listed here starts ProductMoreAct without a "type" extra.
						if (Actiontype.equals("buymoneyfund")) {//货币基金
							intent.putExtra("type", "1");
						}else if (Actiontype.equals("buyfixedincomeinvest")) {//固定收益类证券产品
							intent.putExtra("type", "2");
						}else if (Actiontype.equals("buyequityinvest")) {//权益类证券产品
							intent.putExtra("type", "3");
						}else if (Actiontype.equals("buyotherinvest")) {//其他风险类投资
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
		private TextView btn_arrange,tv_name,tv_status,tv_target,tv_progress,tv_amount;
	}


	/**
	 * Runs PlanApi.traceAction for the given type on a new thread and reports to handler: what 1
	 * on success, or what 2 with the HTTP error message. The thread prepares a Looper so the
	 * progress dialog can be created there and keeps that Looper in dialogLooper. It then stays in
	 * Looper.loop until dismissDialog quits it. On success the dialog stays up until queryhandler
	 * dismisses it after the reload.
	 */
	final void Resetstatus(final String Actiontype){
	
		new Thread(new Runnable() {
		
			@Override
			public void run() {
				Looper.prepare(); 
				dialogLooper = Looper.myLooper();
				 dialog=new ProgressBarDialog(ActiontrackingAct.this, R.style.MyDialogTheme);
				 dialog.show();
				PlanApi planApi=new PlanApi(ActiontrackingAct.this);
				if (planApi.traceAction(Actiontype)){
					handler.sendEmptyMessage(1);
				}else{
					Message message = new Message();
					message.what = 2;
					message.obj = planApi.http.getErrorMessage();
					handler.sendMessage(message);
				}
				Looper.loop();
			}
		}).start();
	}
	/**
	 * Closes the progress dialog and ends the Resetstatus worker's loop. quitSafely lets messages
	 * already due run first, and clearing dialogLooper makes a later call skip the quit.
	 */
	private void dismissDialog() {
		dialog.dismiss();
		if (dialogLooper != null) {
			dialogLooper.quitSafely();
			dialogLooper = null;
		}
	}
	/**
	 * Built in a field initializer without a Looper argument, so it binds to the thread
	 * constructing the activity, and its messages run there.
	 */
	Handler handler=new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				querypersondata();
				break;
			case 2:
				dismissDialog();
				// Empty messages and the please-log-in message are not shown; any other error text
				// is logged and toasted.
				if (msg.obj != null && !msg.obj.equals("")&&!(msg.obj.equals(getString(R.string.please_log_in_before_the_operation))))
				{
					DalriLorUtil.logAndToast(ActiontrackingAct.this, msg.obj.toString(), "ActiontrackingAct", "");
				}
				break;
			}
		};
	};
	//查询客户数据
	final void querypersondata(){

		// Fetches the plan result for the logged-in user's uid and token on a new thread. On
		// success, parsePlanResult fills the PlanresultqueryModel singleton before what 1 is sent,
		// so queryhandler reads the fresh actions; on failure, what 2 carries the HTTP error
		// message.
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				LoginModel login=AppInitializer.getInstance().getLoginSession().getLoginModel();
				PlanApi planApi=new PlanApi(ActiontrackingAct.this);
				if (planApi.fetchPlanResult(login.getData().getUid(), login.getData().getToken())){
					planApi.parsePlanResult();
					queryhandler.sendEmptyMessage(1);
				}else{
					Message message = new Message();
					message.obj = planApi.http.getErrorMessage();
					message.what = 2;
					queryhandler.sendMessage(message);
				}
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}).start(); 

	}

	/**
	 * Last step of a self-arrange press; in both cases it dismisses the dialog left open by
	 * Resetstatus. On success it replaces list with the singleton's actions. adapter is non-null
	 * here because the button that starts this chain exists only in rows the adapter created.
	 */
	Handler queryhandler=new Handler(){

		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1: 
				dismissDialog();
				PlanresultqueryModel planresultqueryModel = PlanresultqueryModel.getInstance();
				list= planresultqueryModel.getActions();
				adapter.notifyDataSetChanged();
				
				break;
			case 2:
				dismissDialog();
				if (msg.obj != null && !msg.obj.equals("")&&!(msg.obj.equals(getString(R.string.please_log_in_before_the_operation))))
				{
					DalriLorUtil.logAndToast(ActiontrackingAct.this, msg.obj.toString(), "ActiontrackingAct", "");
				}
				break;
			}
		};
	}; 

	/**
	 * Rebuilds the list from the singleton, using an empty list when the singleton holds no
	 * actions. It then attaches a new adapter, so each broadcast replaces the previous one.
	 */
	BroadcastReceiver broadcastReceiver  = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			PlanresultqueryModel planresultqueryModel = PlanresultqueryModel.getInstance();
			if (planresultqueryModel.getActions()!=null) {
				list= planresultqueryModel.getActions();
			}else{
				list=new ArrayList<ActionModel>();
			}
			
			adapter = new MyAdapter();
			action_list.setAdapter(adapter);
		}
	};
	/**
	 * Pairs with onCreate: the receiver registered there is unregistered here, and any dialog
	 * still on screen is dismissed.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (dialog!=null) {
			dialog.dismiss();
		}
		unregisterReceiver(broadcastReceiver);
	}
}
