/*
 * Confirms a fund purchase. onCreate reads the amount, fund name, code, cost and cailinitype from
 * the Intent and loads saved account data from PreferenceStore. init then fills rg_select with the
 * first payment's bank cards, or with a single experience-gold option when cailinitype is "1" and
 * the xpmoney campaign is active. clickOk checks the password, the chosen payment and the
 * agreement box, then calls redamt, which places the order on a worker thread and posts the result
 * to handler on the UI thread. On success the user is sent to the transaction records screen, and
 * querypersondata refreshes plan data in the background.
 */
package com.dalrilor.views.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.app.AlertDialog;

import com.dalrilor.base.api.FundTradeApi;
import com.dalrilor.base.api.PlanApi;
import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.api.model.ConditionsModel;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.MarketingBaseModel;
import com.dalrilor.base.model.gson.OpenSuccessModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONException;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class Purchase_confirmationActivity extends BaseActivityTopBar {

	private TextView tv_name, tv_much, transactionCost, contact;
	private CheckBox checkBox;
	/**
	 * much and code come from the Intent extras and go to placeFundOrder exactly as received.
	 */
	String much, code;
	private EditText et_enter_psd;
	RadioGroup rg_select;
	/**
	 * This is the card count of the first payment entry only. It also sets how many card buttons
	 * init adds.
	 */
	int size;
	/**
	 * psd and selectedId are kept as fields so the "buying" retry in handler can resend the same
	 * password and selection.
	 */
	String psd;
	private TextView contract1;
	private Button next_btn;
	int selectedId;
	ProgressBarDialog dialog;
	/**
	 * switchs starts as "", so equals("on") is false when no marketing data is returned. time is
	 * fixed once in onCreate, so a retry sends the same value.
	 */
	String time,switchs = "",cailinitype,title,content;

	private OpenSuccessModel data;
	private String name;
	/**
	 * init sets this when the experience-gold option replaces the card list. redamt reads it to
	 * choose between "wx" and a bank card.
	 */
	private boolean xpShown;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_confirmation);
		PushAgent.getInstance(this).onAppStart();
		setTitle("申购确认");
		addRightLayoutView(getString(R.string.cp_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickOk();
			}
		});
		
		rg_select = (RadioGroup) findViewById(R.id.rg_select);
		tv_name = (TextView) findViewById(R.id.tv_name);
		// Seconds since the epoch, as a decimal string.
		time=(System.currentTimeMillis() / 1000)+"";
		if (getIntent().hasExtra("much")) {
			much = getIntent().getStringExtra("much");
		}
		if (getIntent().hasExtra("name")) {
			name = getIntent().getStringExtra("name");
		}
		if (getIntent().hasExtra("cailinitype")) {
			cailinitype = getIntent().getStringExtra("cailinitype");
		}
		if (getIntent().hasExtra("cost")) {
			cost = getIntent().getStringExtra("cost");
		}
		if (getIntent().hasExtra("code")) {
			code = getIntent().getStringExtra("code");
		}
		// If an extra is missing, the field stays null and the string "null" is shown.
		tv_name.setText(name + "(" + code + ")");
		
		// This deserialized object is shared with clickOk and init. If getPayments() is null, no
		// payment buttons are added and clickOk does nothing.
		data = (OpenSuccessModel) DalriLorUtil.stringToObject(PreferenceStore.getString(Purchase_confirmationActivity.this,"open_account_data"));

		if (data.getData().getPayments() != null) {
			size = data.getData().getPayments().get(0).getBankcards().size();
			if (size>0) {
				init(size);	
			}
		}
		contact = (TextView) findViewById(R.id.contact);
		OnlinehelpModel onlinehelpModel=OnlinehelpModel.getInstance();
		// Tip key 16 supplies the contact text only when the tips map has that key.
		if (onlinehelpModel.getTips()!=null&&onlinehelpModel.getTips().containsKey(16)) {
			contact.setText(onlinehelpModel.getTips().get(16));
		}
		

		tv_much = (TextView) findViewById(R.id.tv_much);
		tv_much.setText(much + "元");

		transactionCost = (TextView) findViewById(R.id.transactionCost);
		transactionCost.setText(cost + "元");
		
		et_enter_psd = (EditText) findViewById(R.id.et_enter_psd);

		contract1 = (TextView) findViewById(R.id.contract1);
		String ss = "";
		OnlinehelpModel onlinehelp=OnlinehelpModel.getInstance();
		if (onlinehelp.getConditions() != null) {
			// If several conditions are named "zhonglu", the last one sets the link, title and
			// content. If none match, ss stays empty and the span below covers zero characters.
			for (int i = 0; i < onlinehelp.getConditions().size(); i++) {
				if (onlinehelp.getConditions().get(i).getName()
						.equals("zhonglu")) {
					contract1.setText("我已阅读并同意");
					ConditionsModel model = onlinehelp.getConditions().get(
							i);
					ss = "《" + model.getTitle() + "》";
					title=model.getTitle();
					content=model.getContent();
				} 
			}
		} 
		
		SpannableString content1 = new SpannableString(ss);
		ClickableSpan click = new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(true);
			}

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(Purchase_confirmationActivity.this,
						ConditionsAct.class);
				intent.putExtra("text", content);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		};
		// The span covers all of ss, including the surrounding brackets, so a tap anywhere on the
		// title opens ConditionsAct.
		content1.setSpan(click, 0, ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A transparent highlight stops the link area from flashing a colour when tapped.
		contract1.setHighlightColor(Color.TRANSPARENT);
		contract1.append(content1);
		// Without LinkMovementMethod the ClickableSpan would never receive clicks.
		contract1.setMovementMethod(LinkMovementMethod.getInstance());

		checkBox = (CheckBox) findViewById(R.id.checkBox);
		next_btn = (Button) findViewById(R.id.next_btn);
		next_btn.setText(getString(R.string.cp_okbuy));
		// The top-bar button and this button both run clickOk, so both go through the same checks.
		next_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickOk();
			}
		});

	}
    
	/**
	 * The analytics event is sent before validation, so every tap is counted, even when the input
	 * is rejected.
	 */
	final void clickOk(){
		HashMap<String, String> map = new HashMap<>();
		map.put("buy", "购买");
		MobclickAgent.onEventValue(Purchase_confirmationActivity.this, "buy", map, 2300);
		if (data.getData().getPayments() != null) {
				psd = et_enter_psd.getText().toString().trim();
				if (psd.equals("")) {
					et_enter_psd.setError("密码不能为空");
				} else {
					// Lengths 6 to 16 are accepted, both ends included. For example, 5 characters
					// gives the length error and 17 does too.
					if (psd.length() <= 16 && psd.length() >= 6) {
						selectedId = rg_select.getCheckedRadioButtonId();
						// An id of -1 means no button is checked. That is only allowed for
						// cailinitype "1", where redamt can fall back to the "wx" payment.
						if (selectedId == -1 && !cailinitype.equals("1")) {
							return;
						}
						if (checkBox.isChecked()) {
							redamt(psd, selectedId, "buy");
						} else {
							Toast.makeText(getApplicationContext(), "请先阅读"+title,
									Toast.LENGTH_SHORT).show();
						}
					} else {
						et_enter_psd.setError("密码长度不对");
					}
				}
		}
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Purchase_confirmationActivity");
		MobclickAgent.onResume(this); 
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Purchase_confirmationActivity");
		MobclickAgent.onPause(this);
	}
	

	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * This handler is created as a field while the activity is built on the main thread, so
	 * dispatchMessage runs there even though redamt posts from a worker.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				AlertDialog.Builder builder = new AlertDialog.Builder(Purchase_confirmationActivity.this);
				// msg.obj is the "data" string from the order response.
				builder.setMessage(msg.obj.toString());
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The confirm button closes the earlier SubscriptionsActivity through its
						// static reference, starts the plan refresh, opens the records screen, and
						// only then finishes this activity.
						SubscriptionsActivity.activity.finish();
						querypersondata();
						Intent intent = new Intent(Purchase_confirmationActivity.this, Transaction_recordsActivity.class);
						startActivity(intent);
						Purchase_confirmationActivity.this.dialog.dismiss();
						finish();
					}
				});
				builder.create().show();
				break;
			case 2:
				// Error codes 2 and 500 lead to a reservation offer. Confirming it calls redamt
				// again with type "buying" and the stored psd and selectedId.
				if(msg.arg1 == 2||msg.arg1 == 500){
					 AlertDialog.Builder builder1 = new AlertDialog.Builder(Purchase_confirmationActivity.this);
					 builder1.setMessage(msg.obj.toString()+",是否要预约申购？");
					 builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int which) {
						  }
					 });
					 builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int which) {
						   redamt(psd,selectedId,"buying");
						  }
				  	 });
					 builder1.create().show();
				}else{
					 // An empty message and the login-required message are not shown as a toast.
					 if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
							SingleToast.getInstance().showToast(msg.obj.toString());
					 }
				}
				break;
			}
			// The progress dialog is dismissed after both outcomes. The success path dismisses it
			// again when its button is pressed.
			if (dialog != null) {
				dialog.dismiss();
			}
		};
	};
	/**
	 * typeC is "buy" from clickOk and "buying" from the reservation retry.
	 */
	final void redamt(final String psd, final int selectedId,final String typeC) {
		new Thread(new Runnable() {
			public void run() {
				// Looper.prepare gives this worker thread a looper, which the ProgressBarDialog
				// built on it needs. Looper.loop at the end then runs that thread's message loop.
				Looper.prepare();
				if (!isFinishing()) {
					dialog = new ProgressBarDialog(Purchase_confirmationActivity.this,R.style.MyDialogTheme);
					dialog.show();
				}
				// The account data is read again from preferences into a local that hides the
				// field, and card fields are read from it.
				OpenSuccessModel data = (OpenSuccessModel) DalriLorUtil.stringToObject(PreferenceStore.getString(Purchase_confirmationActivity.this,"open_account_data"));
				String bankcode;
				String bankcardno;
				// postion 0 selects the "wx" code with the login's weixin value; any other postion
				// p maps to bank card p-1. When the experience list is not shown, postion is
				// selectedId+1, so the card used is the one whose index equals the checked radio id.
				if (cailinitype.equals("1")) {
					int postion;
					// postion becomes 0 whenever init showed the experience-gold list, whichever
					// radio is checked.
					if (!xpShown) {
						postion = selectedId + 1;
					} else {
						postion = 0;
					}
					if (postion == 0) {
						bankcode = "wx";
						bankcardno = AppInitializer.getInstance().getLoginSession().getLoginModel().getData().getInfo().getWeixin();
					}else{
						bankcode = data.getData().getPayments().get(0).getBankcards().get(postion - 1).getBankcode();
						bankcardno = data.getData().getPayments().get(0).getBankcards().get(postion - 1).getBankcardno();
					}
				} else {
					// For other types, init gave each card button an id equal to its card index.
					// So selectedId 1 picks bankcards.get(1), the second card.
					bankcode = data.getData().getPayments().get(0).getBankcards().get(selectedId).getBankcode();
					bankcardno = data.getData().getPayments().get(0).getBankcards().get(selectedId).getBankcardno();
				}
				FundTradeApi fundTradeApi = new FundTradeApi(Purchase_confirmationActivity.this);
				if (fundTradeApi.placeFundOrder(psd,bankcode,bankcardno,code,typeC,"-1",much,time)){
					 // 申购请求提交成功
					 Message msg = new Message();
					 try {
						 msg.obj = fundTradeApi.requestClient.getResponseJson().getString("data");
					 } catch (JSONException e) {
						 e.printStackTrace();
					 }
					 msg.what = 1;
					 handler.sendMessage(msg);
				}else{
					 Message msg = new Message();
					 msg.what = 2;
				     msg.obj = fundTradeApi.requestClient.getErrorMessage();
					 // An empty error code becomes arg1 -1, which falls to the toast branch in
					 // handler.
					 if(!fundTradeApi.requestClient.getErrorCode().equals("")){
		                msg.arg1 = Integer.valueOf(fundTradeApi.requestClient.getErrorCode());
					 }else{
					    msg.arg1 = -1;
					 }
					 handler.sendMessage(msg);
				}
			    Looper.loop();
			}
		}).start();
	}

	/**
	 * This handler only reacts to what 1, sending the "updatafamilydata.action" broadcast. It also
	 * dismisses any progress dialog.
	 */
	Handler handlerquery = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent("updatafamilydata.action");
	    		Purchase_confirmationActivity.this.sendBroadcast(intent);
				break;
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		};
	};
	final void querypersondata() {
		new Thread(new Runnable() {
			public void run() {
				// The plan request uses the uid and token of the current login session.
				LoginModel loginModel =AppInitializer.getInstance().getLoginSession().getLoginModel();
				PlanApi planApi = new PlanApi(Purchase_confirmationActivity.this);
				// On failure the error message is read but nothing is posted, so no broadcast is
				// sent.
				if (planApi.fetchPlanResult(loginModel.getData().getUid(),loginModel.getData().getToken())){
					// 刷新成功
					planApi.parsePlanResult();
					handlerquery.sendEmptyMessage(1);
				}else{
					planApi.http.getErrorMessage();
				}
			}
		}).start();
	}

	/**
	 * Today is formatted as yyyyMMdd and compared as an integer with the campaign's start and end,
	 * which use the same form. Missing dates stay "0", so a missing end means today never falls
	 * inside the window.
	 */
	private void init(int size) {
		Date date = new Date(System.currentTimeMillis()); 
	   	String format2 = "yyyyMMdd";  
	   	SimpleDateFormat sdf2=new SimpleDateFormat(format2);
	   	String format = sdf2.format(date);
	   	String startDate="0",endDate="0";
	   	ServerDataFetcher fetcher = new ServerDataFetcher(Purchase_confirmationActivity.this);
	   	if(fetcher.getMarketing()!=null){
	   		MarketingBaseModel xpmoney = fetcher.getMarketing().getData().getXpmoney();
	   		if(xpmoney.getSwitchs()!=null){
				switchs=xpmoney.getSwitchs();
			}
	   		if(xpmoney.getStart()!=null&&!xpmoney.getStart().equals("")){
				startDate=xpmoney.getStart();
			}
	   		if(xpmoney.getEnd()!=null&&!xpmoney.getEnd().equals("")){
				endDate=xpmoney.getEnd();
			}
	   	}
		// The experience-gold path applies only when cailinitype is "1", the switch is "on" and
		// today lies between start and end, both days included. Any other case builds the card
		// list.
		if (cailinitype.equals("1")) {
			if (switchs.equals("on")&&Integer.valueOf(format)>=Integer.valueOf(startDate)&&Integer.valueOf(format)<=Integer.valueOf(endDate)) {
				xpShown = true;
				getData();
			} else {
				for (int i = 0; i < size; i++) {
					Drawable nav_up = getResources().getDrawable(R.drawable.btn_select);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
					// Each card button's id and tag equal its card index, which is what redamt
					// uses to look the card up.
					RadioButton rb = (RadioButton) LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_bank_card, null);
					rb.setId(i);
					rb.setTag(i);
					String bankcardno = data.getData().getPayments().get(0).getBankcards().get(i).getBankcardno();
					// The label shows the bank name, "+", and the last four characters of the card
					// number.
					String substring = bankcardno.substring(bankcardno.length()-4, bankcardno.length());
					rb.setText(data.getData().getPayments().get(0).getBankcards().get(i).getBankname() + "+" + substring);
					rb.setCompoundDrawables(nav_up, null, null, null);
					rb.setCompoundDrawablePadding(30);
					rg_select.addView(rb);
				}
				// The first button is checked by default, so selectedId is not -1 when cards
				// exist.
				RadioButton radioButton = (RadioButton) rg_select.getChildAt(0);
				radioButton.setChecked(true);
			}
		} else {
			for (int i = 0; i < size; i++) {
				RadioButton rb = (RadioButton) LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_bank_card, null);
				rb.setId(i);
				rb.setTag(i);
				rb.setCompoundDrawablePadding(20);
				String bankcardno = data.getData().getPayments().get(0).getBankcards().get(i).getBankcardno();
				String substring = bankcardno.substring(bankcardno.length()-4, bankcardno.length());
				rb.setText(data.getData().getPayments().get(0).getBankcards().get(i).getBankname() + "+" + substring);
				rg_select.addView(rb);
			}
			RadioButton radioButton = (RadioButton) rg_select.getChildAt(0);
			radioButton.setChecked(true);
		}
	}
	/**
	 * This is initialised before onCreate runs, so a missing "cost" extra leaves it as "" and only
	 * the currency suffix is shown.
	 */
	private String cost = "";
	Handler handlerxp = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
			       // An empty or missing amount is shown as "0".
			       String moneyStr = "0";
					//如果账户可用余额为空或者等于空字符串,将可用余额设置为0
					if (msg.obj != null && !msg.obj.equals("")) {
						moneyStr = msg.obj.toString().trim();
					}
					RadioButton rb = (RadioButton) LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_bank_card, null);
					// The experience-gold option takes id 0, which matches the postion-0 branch in
					// redamt.
					rb.setId(0);
	                rb.setTag(0);
	                rb.setText("体验金账户(可用体验金" + moneyStr + "元)");
	                rg_select.addView(rb);
	                
	                for (int i = 1; i < size+1; i++) {
	                	RadioButton rb1 = (RadioButton) LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_bank_card, null);
						rb1.setId(i);
						rb1.setTag(i);
	            	 }
	                 RadioButton radioButton = (RadioButton) rg_select.getChildAt(0);
	                 radioButton.setChecked(true);
			     break;

			}
		};
	};
	
	/**
	 * The experience-gold balance is fetched off the UI thread. If the fetch fails, no message is
	 * posted and rg_select stays empty; clickOk still proceeds for cailinitype "1", and redamt
	 * uses "wx" because xpShown is set.
	 */
	private void getData() {
	    new Thread(new Runnable() {
	         @Override
	         public void run() {
				FundTradeApi fundTradeApi = new FundTradeApi(Purchase_confirmationActivity.this);
				if (fundTradeApi.fetchExperienceGold()){
					String availableAmount = fundTradeApi.getExperienceGold().getAvailableamount();
					Message message = new Message();
					message.what=1;
					message.obj=availableAmount;
					handlerxp.sendMessage(message);
				}
	        }
	    }).start();
	}
}
