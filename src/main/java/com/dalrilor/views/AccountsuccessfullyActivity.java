/*
 * Shows the outcome of opening an account: success with the holder and card details, or failure
 * with a reason and a retry button. The starting state comes from intent extras. A respCode of
 * "0000" starts a background query, status 1 redraws stored data, and anything else shows the
 * failure view; onResume can reach the same branches again from the payment result string. Worker
 * threads pass results back through two main-thread handlers: handlerquery draws the page, and
 * handler relaunches this activity with a new status. Results are saved under the
 * "open_account_data" key and announced with the "updateaccountdata.action" broadcast.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.views.api.OpenAccountPost;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorError;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.MApplication;
import com.dalrilor.views.utils.OpenaccountModel;
import com.dalrilor.views.utils.OpensuccessCardDataModel;
import com.dalrilor.views.utils.OpensuccessDataModel;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.hxcr.chinapay.util.CPGlobaInfo;
import com.hxcr.chinapay.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class AccountsuccessfullyActivity extends Activity{
	private ImageView iv_succorfail;
	private TextView tv_succorfail;
	private TextView tv_explain;
	private RelativeLayout re_bank_name;
	private TextView tv_name;
	private TextView tv_id_card;
	private TextView tv_phone;
	private TextView tv_bank_num;
	private TextView tv_bank_name;
	private Button btn_commit;
	/**
	 * Read from the "status" extra, and -1 when that extra is absent. A value of 1 means the
	 * success data is already saved under "open_account_data", and 0 means a failure whose reason
	 * arrived in the "model" extra. The button handler and setFailue both branch on it.
	 */
	private int status;
	private OpensuccessDataModel model;
	private ProgressBarDialog dialog;
	private String TAG = "AccountsuccessfullyActivity";
	/**
	 * Empty unless it is set from the intent or from the payment result in onResume. Only the
	 * exact value "0000" selects the success path; any other value falls through to the status
	 * checks.
	 */
	private String respCode="";
	private String error="";//开户失败时的错误信息
	/**
	 * id and code are not used on this screen; handler forwards them unchanged as extras when it
	 * relaunches for a status-0 failure.
	 */
	private String id = "";
	private String code = "";
	private ImageView back;
	private ImageView clear;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountsuccessfully);
		
		PushAgent.getInstance(this).onAppStart();
		
		if(getIntent().hasExtra("respCode")){
			respCode = getIntent().getStringExtra("respCode");
		}
		status = getIntent().getIntExtra("status", -1);
		// The "model" extra carries failure text, not a model object; handler case 3 puts the
		// server's error description there.
		if(getIntent().hasExtra("model")){
			error = getIntent().getStringExtra("model");
		}
		if(getIntent().hasExtra("id")){
			id = getIntent().getStringExtra("id");
		}
		if(getIntent().hasExtra("code")){
			code = getIntent().getStringExtra("code");
		}
		iv_succorfail = (ImageView) findViewById(R.id.iv_succorfail);
		tv_succorfail = (TextView) findViewById(R.id.tv_succorfail);
		tv_explain = (TextView) findViewById(R.id.tv_explain);
		re_bank_name = (RelativeLayout) findViewById(R.id.re_bank_name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_id_card = (TextView) findViewById(R.id.tv_id_card);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
		tv_bank_num = (TextView) findViewById(R.id.tv_bank_num);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		System.out.println("--------------------oncreate-----"+respCode);
		// A successful payment answer code makes the screen fetch the account data from the server
		// instead of using a stored copy.
		if(respCode.equals("0000")){
			re_bank_name.setVisibility(View.VISIBLE);
			doQuery();
		}else{
			if(status==1){//如果status=1的话，代表 model是已经从服务器查询到的实体
				// Rebuilds the saved model and sends it through handlerquery, so the success view
				// is drawn by the same code that runs after a live query.
				model = (OpensuccessDataModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(this,"open_account_data") );
				
				Message msg = new Message();
				msg.what=1;
				msg.obj=model;
				handlerquery.sendMessage(msg);
				Intent intent=new  Intent("updateaccountdata.action");
				AccountsuccessfullyActivity.this.sendBroadcast(intent);
			}else{
				setFailue();//设置失败页面
			}
		}
		btn_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Success states close this screen along with two earlier screens of the flow,
				// through their static actity references. A status-0 failure closes only this
				// screen, and any other failure resubmits the account-opening request.
				if(respCode.equals("0000") || status==1){
					
					AccountsuccessfullyActivity.this.finish();
					AuthenticationActivity.actity.finish();
					Trading_psd_settingsActivity.actity.finish();
				}else{
					if(status==0){
						AccountsuccessfullyActivity.this.finish();
					}else{
						OpenAccountPost request = new OpenAccountPost(AccountsuccessfullyActivity.this);
						request.openaccount();
					}
					
				}
			
			}
		});
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AccountsuccessfullyActivity.this.finish();
			}
		});
		
		clear = (ImageView) findViewById(R.id.clear);
		clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Removes the activities tracked by MApplication, then starts MainAct in a new
				// task and closes this screen.
				MApplication.getInstance().clearAllActivity(AccountsuccessfullyActivity.this);	
				Intent intent = new Intent(AccountsuccessfullyActivity.this,MainAct.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				startActivity(intent);
				finish();
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onPageStart and onResume calls in onResume, so the analytics page timing
		// matches the visible period.
		MobclickAgent.onPageEnd("AccountsuccessfullyActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 查询开户成功信息
	 */
	private void doQuery() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Gives this worker thread a Looper for the request code. The loop() call at the
				// end serves the messages already queued, then the thread quits.
				Looper.prepare();
				OpenAccountPost openaccout = new OpenAccountPost(AccountsuccessfullyActivity.this);
				// On success the fresh model is saved, broadcast and drawn. On failure the
				// server's error description goes to handlerquery to be toasted, and the open
				// status flag is stored as "false".
				if(openaccout.doqueryopenstatue()){
					OpensuccessDataModel model = openaccout.getOpensucessData();
					AccessSSOKeeper.write(AccountsuccessfullyActivity.this, "open_account_data", DalriLorUtil.objectToString(model));
					//广播通知开户数据已更新
					Intent sen=new  Intent("updateaccountdata.action");
					AccountsuccessfullyActivity.this.sendBroadcast(sen);
					
					Message msg = new Message();
					msg.what=1;
					msg.obj=model;
					handlerquery.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what=2;
					msg.obj=openaccout.clnHttp.geterror_desc();
					handlerquery.sendMessage(msg);
					AccessSSOKeeper.write(AccountsuccessfullyActivity.this, "open_account_statue", "false");
				}
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						Looper.myLooper().quit();
					}
				});
				Looper.loop();
			}
		});
		thread.start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so it runs on the main looper
	 * even when worker threads send to it. It overrides dispatchMessage, so every message,
	 * whatever its what value, ends by dismissing the progress dialog if one exists.
	 */
	private Handler handler=new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1://开户成功
				// Saves the server model, then opens a new instance of this screen with status 1;
				// that instance's onCreate reads the saved data back.
				AccessSSOKeeper.write(AccountsuccessfullyActivity.this, "open_account_data", DalriLorUtil.objectToString(msg.obj));
				Intent intent = new Intent(AccountsuccessfullyActivity.this,AccountsuccessfullyActivity.class);
				intent.putExtra("status", 1);
				startActivity(intent);
				break;
			case 2:
				// Empty text and the login-required message are ignored, so only other server
				// errors reach the user as a toast.
				if(msg.obj!=null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作") ){
					DalriLorUtil.toastMessage(AccountsuccessfullyActivity.this, msg.obj.toString(),"EnterverifycodeAct","");
				}
				break;
			case 3:
				// For a status-0 reply the screen is relaunched with the server's description as
				// the "model" extra, and setFailue shows it as the reason. For example, a
				// description d is shown as "失败原因：d".
				Intent intent1 = new Intent(AccountsuccessfullyActivity.this,AccountsuccessfullyActivity.class);
				intent1.putExtra("status", 0);
				intent1.putExtra("id", id);
				intent1.putExtra("code", code);
				if(msg.obj!=null){
					intent1.putExtra("model", msg.obj.toString());
				}
				startActivity(intent1);
				break;
			}
			if(dialog!=null){
				dialog.dismiss();
			}
		}
		
	};
	
	/**
	 * Sends the account-opening request with id and code on a worker thread, and shows a progress
	 * dialog unless the activity is finishing. A successful request is routed by the server
	 * status: 1 becomes message 1, 0 becomes message 3, and any other status sends no message. A
	 * failed request sends message 2 with the error description.
	 */
	private void openaccout(final String code,final String id) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				if(!AccountsuccessfullyActivity.this.isFinishing()){
					dialog = new ProgressBarDialog(AccountsuccessfullyActivity.this, R.style.MyDialogTheme);
					dialog.show();
				}

				OpenAccountPost openaccout = new OpenAccountPost(AccountsuccessfullyActivity.this);
				if(openaccout.dopostopenaccount2(id,code)){
					OpensuccessDataModel model = openaccout.getOpensucessData();
					int status = openaccout.clnHttp.getStatus();
					if(status == 1){
						Message msg = new Message();
						msg.obj=model;
						msg.what = 1;
						handler.sendMessage(msg);
					}else if(status == 0){
						Message msg = new Message();
						msg.what = 3;
						msg.obj = openaccout.clnHttp.geterror_desc();
						handler.sendMessage(msg);
					}

				}else{
					Message msg = new Message();
					msg.what=2;
					msg.obj=openaccout.clnHttp.geterror_desc();
					System.out.println("-----------geterror_desc--------------"+openaccout.clnHttp.geterror_desc());
					handler.sendMessage(msg);
				}
				Looper.loop();
			}
		});
		thread.start();
	}
	/**
	 * Created on the main thread like handler, so its view updates run there. Message 1 draws the
	 * success page from a model, and message 2 toasts an error.
	 */
	private Handler handlerquery=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Refreshes the model field from storage, while the views below are filled from
				// the message object itself.
				model =  (OpensuccessDataModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(AccountsuccessfullyActivity.this,"open_account_data") );
				OpensuccessDataModel model1 = (OpensuccessDataModel) msg.obj;
				iv_succorfail.setBackgroundResource(R.drawable.open_sucess_iv);
				tv_succorfail.setTextColor(Color.parseColor("#32b16c"));
				tv_succorfail.setText("开户成功");
				tv_explain.setText("");
				
				tv_name.setText(model1.getIdname());
				tv_id_card.setText(model1.getIdcard());
				tv_phone.setText(model1.getMobile());
				// Only the first card in the model's list is shown; an empty or null list leaves
				// the bank fields as they were.
				if(model1!=null && model1.getModel()!=null && model1.getModel().size()>0){
					tv_bank_num.setText(((OpensuccessCardDataModel) model1.getModel().get(0)).getBankcardno());
					tv_bank_name.setText(((OpensuccessCardDataModel) model1.getModel().get(0)).getBankname());
				}
				
				btn_commit.setText("确定");
				break;
			case 2:
				if(msg.obj!=null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")){
					DalriLorUtil.toastMessage(AccountsuccessfullyActivity.this, msg.obj.toString(),TAG,"");
				}
				break;
			}
		}
		
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so the progress dialog is not left attached to a destroyed activity.
		if(dialog!=null){
			dialog.dismiss();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AccountsuccessfullyActivity");
		MobclickAgent.onResume(this);
		// A non-empty payment result overrides respCode. The characters at indices 10 through 13
		// are taken as the four-character answer code, so a result with "0000" at those positions
		// shows the success path and any other value shows the failure view.
		if(Utils.getPayResult()!=null && !Utils.getPayResult().equals("")){
			System.out.println("------------onResume--------"+Utils.getPayResult());
			//从支付结果中截取应答码
			respCode=Utils.getPayResult().substring(10, 14);
			System.out.println("----------onResume----------"+respCode);
			if(respCode.equals("0000")){
				re_bank_name.setVisibility(View.VISIBLE);
				doQuery();
			}else{
				setFailue();
			}
		}
		// Runs on every resume, whether or not a payment result was present.
		CPGlobaInfo.init();
	}
	
	/**
	 * 设置失败页面，status为0时失败原因显示error，否则显示respCode对应的错误信息
	 */
	private void setFailue(){
		// The personal and card details shown on failure come from the OpenaccountModel singleton,
		// not from a server reply.
		re_bank_name.setVisibility(View.GONE);
		iv_succorfail.setBackgroundResource(R.drawable.open_failure_iv);
		tv_succorfail.setTextColor(Color.parseColor("#e33a3a"));
		tv_succorfail.setText("开户失败");
		if(status==0){
			tv_explain.setText("失败原因：" + error);
		}else{
			tv_explain.setText("失败原因："+(String) DalriLorError.DALRILOR_ERROR.get(respCode));
		}
		OpenaccountModel model = OpenaccountModel.getInstance();
		tv_name.setText(model.getName());
		tv_id_card.setText(model.getId_number());
		tv_phone.setText(model.getPhone());
		tv_bank_num.setText(model.getBank_number());
		btn_commit.setText("重试");
		// Stores the open status as "false", the same flag that doQuery writes when its query
		// fails.
		AccessSSOKeeper.write(this, "open_account_statue", "false");
	}
}
