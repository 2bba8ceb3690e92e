/*
 * Shows a purchase confirmation screen. It takes the amount, product name and product code from
 * the launching Intent and builds one radio button per bank card from the stored account data.
 * When the password, card and agreement checks pass, it sends the order on a worker thread. The
 * worker reports through `handler`. Case 1 shows the server's reply, closes the subscriptions
 * screen, refreshes plan data and opens the transaction records. Case 2 offers a retry as a
 * pre-order, or a return to the main screen. `psd` and `i` are set by the button click and reused
 * by that retry, so the click must happen before the retry.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrilor.views.api.FamilyqueryPost;
import com.dalrilor.views.api.ProductListPost;
import com.dalrilor.views.api.model.ConditionsModel;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.api.model.OnlinehelpModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.OpensuccessDataModel;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;

import org.json.JSONException;

public class Purchase_confirmationActivity extends Activity{

	private ImageView logo_title;
	private EditText et_enter_psd;
	private Button signupBut;
	private CheckBox checkBox;
	private RadioGroup rg_select;
	private OpensuccessDataModel data;
	private TextView tv_name;
	private TextView contract1;
	private TextView tv_much;
	private String much;
	private int i;
	private String psd;
	private String code;
	private String time;
	private ProgressBarDialog dialog;
	private int size;
	private String name;
	private TextView contact;
	private String title;
	private String content;

	/**
	 * Receives the result of redamt; each case dismisses the progress dialog that redamt created,
	 * so this handler expects redamt to have run first.
	 */
	private Handler handler = new Handler(){
		public void dispatchMessage(final android.os.Message msg) {
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				AlertDialog.Builder builder=new AlertDialog.Builder(Purchase_confirmationActivity.this);
				builder.setMessage(msg.obj.toString());
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Closes the subscriptions screen through its static reference, then
						// starts the plan refresh and opens the transaction records before this
						// screen finishes.
						SubscriptionsActivity.activity.finish();
						querypersondata();
						Intent intent=new Intent(Purchase_confirmationActivity.this, Transaction_recordsActivity.class);
						startActivity(intent);
						finish();
					}
				});
				builder.create().show();
				break;
			case 2:
				dialog.dismiss();
				// Error codes 2 and 500 offer a pre-order; accepting resends with the password and
				// card index saved by the last click, using action "buying" instead of "buy".
				if (msg.arg1==2||msg.arg1==500) {
					AlertDialog.Builder dialog=new AlertDialog.Builder(Purchase_confirmationActivity.this);
					dialog.setMessage(msg.obj.toString()+",是否要预约申购？");
					dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							redamt(psd, i, "buying");
						}
					});
					dialog.create().show();
				}else if (msg.obj!=null&&!msg.obj.equals("")&&!msg.obj.equals("请先登录后再操作")) {
					AlertDialog.Builder dialog=new AlertDialog.Builder(Purchase_confirmationActivity.this);
					dialog.setMessage(msg.obj.toString()+"，是否要退出？");
					dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent intent=new Intent(Purchase_confirmationActivity.this,MainAct.class);
							// Starts the main screen in a new task with "index" 1.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("index", 1);
							startActivity(intent);
						}
					});
					dialog.create().show();
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Handles the result of querypersondata: case 1 broadcasts "updatafamilydata.action" so that
	 * receivers reload family data; the progress dialog is dismissed for any message.
	 */
	private Handler handlerquery= new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent=new Intent("updatafamilydata.action");
				sendBroadcast(intent);
				break;
			default:
				break;
			}
			if (dialog!=null) {
				dialog.dismiss();
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_confirmation);
		PushAgent.getInstance(this).onAppStart();
		logo_title = (ImageView) findViewById(R.id.logo_title);
		rg_select = (RadioGroup) findViewById(R.id.rg_select);
		tv_name = (TextView) findViewById(R.id.tv_name);
		// Unix time in whole seconds, fixed once per screen and sent with every order from it,
		// e.g. 1234567 ms gives "1234".
		time=String.valueOf((System.currentTimeMillis()/1000));
		if (getIntent().hasExtra("much")) {
			much=getIntent().getStringExtra("much");
		}

		if (getIntent().hasExtra("name")) {
			name=getIntent().getStringExtra("name");
		}
		tv_name.setText(name);
		// Account data is read from the stored "open_account_data" string; card buttons are built
		// only when its model list exists and is non-empty.
		data = (OpensuccessDataModel) DalriLorUtil
				.stringToObject(AccessSSOKeeper.red(Purchase_confirmationActivity.this, "open_account_data"));
		if (data.getModel()!=null) {
			size=data.getModel().size();
			if (size>0) {
				init(size);
			}
		}
		contact = (TextView) findViewById(R.id.contact);
		// Tip number 16, when present, fills the contact text.
		OnlinehelpModel tips=OnlinehelpModel.getInstance();
		if (tips.getTips()!=null) {
			if (tips.getTips().containsKey(16)) {
				contact.setText(tips.getTips().get(16));
			}
		}
		if (getIntent().hasExtra("code")) {
			code=getIntent().getStringExtra("code");
		}
		tv_much = (TextView) findViewById(R.id.tv_much);
		tv_much.setText(much);

		et_enter_psd = (EditText) findViewById(R.id.et_enter_psd);
		contract1 = (TextView) findViewById(R.id.contract1);
		
		String url_0_text="";
		OnlinehelpModel model=OnlinehelpModel.getInstance();
		ConditionsModel con;
		if (model.getConditions()!=null) {
			
			// If several conditions are named "zhonglu", the last one sets the link text, title
			// and content; if none matches, the link text stays empty and the span below covers
			// zero characters.
			for (int i = 0; i < model.getConditions().size(); i++) {
				if (model.getConditions().get(i).getName().equals("zhonglu")) {
					contract1.setText("我已阅读并同意");
					con=model.getConditions().get(i);
					url_0_text="《"+con.getTitle()+"》";
					title=con.getTitle();
					content=con.getContent();
				}
				
			}
		}
		
		SpannableString spStr = new SpannableString(url_0_text);
		ClickableSpan url_0 = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(true);
			}
			@Override
			public void onClick(View widget) {//点击事件
				Intent intent=new Intent(Purchase_confirmationActivity.this,ConditionsAct.class);
				intent.putExtra("text", content);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		};
		// The span covers the whole bracketed title, e.g. "《T》" gives a range of 0 to 3.
		spStr.setSpan(url_0, 0, url_0_text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

		contract1.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮
		
		contract1.append(spStr);
		// ClickableSpan only receives taps once LinkMovementMethod is set on the TextView.
		contract1.setMovementMethod(LinkMovementMethod.getInstance());// 开始响应点击事件
		checkBox = (CheckBox) findViewById(R.id.checkBox);

		logo_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		signupBut = (Button) findViewById(R.id.signupBut);
		signupBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HashMap<String, String> map=new HashMap<String, String>();
				map.put("buy", "购买");
				// Records a "buy" analytics event with value 2300 on every click, before any
				// validation.
				MobclickAgent.onEventValue(Purchase_confirmationActivity.this, "buy", map, 2300);
				if (data.getModel()!=null) {
					psd = et_enter_psd.getText().toString().trim();
					if (psd.equals("")) {
						et_enter_psd.setError("密码不能为空");
					} else if (psd.length() <= 16 && psd.length() >= 6
							) {
						// With no card selected the click does nothing further.
						if (rg_select.getCheckedRadioButtonId() == View.NO_ID) {
							return;
						}
						// The tag set in init is the card's index into data.getModel(); it is
						// saved in i for redamt and for the pre-order retry.
						i = (Integer) Purchase_confirmationActivity.this.findViewById(rg_select.getCheckedRadioButtonId()).getTag();
						if (checkBox.isChecked()) {
							redamt(psd, i, "buy");
						} else {
							Toast.makeText(
									Purchase_confirmationActivity.this.getApplicationContext(), "请先阅读"+title,
									Toast.LENGTH_SHORT).show();
						}
					} else {
						et_enter_psd.setError("密码长度不对");
					}
				}
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Purchase_confirmationActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Purchase_confirmationActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog!=null) {
			dialog.dismiss();
		}
	}
	/**
	 * 下单申购
	 */
	private void redamt(final String psd,final int i, final String action){

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The worker thread gets its own looper because the progress dialog is created and
				// shown on this thread; Looper.loop at the end keeps the thread running
				// afterwards.
				Looper.prepare();
				dialog=new ProgressBarDialog(Purchase_confirmationActivity.this, R.style.MyDialogTheme);
				dialog.show();
				OpensuccessDataModel data;
				// Account data is read from storage again here instead of using the activity
				// field, and is indexed by the card position i.
				data = (OpensuccessDataModel) DalriLorUtil
						.stringToObject(AccessSSOKeeper.red(Purchase_confirmationActivity.this, "open_account_data"));
				ProductListPost post=new ProductListPost(Purchase_confirmationActivity.this);
				// Sends the selected card's bank code and card number, the product code, the
				// action, a fixed "-1", the amount and the screen's timestamp.
				if (post.Trade_order(psd, data.getModel().get(i).getBankcode(), data.getModel().get(i).getBankcardno(), code, action, "-1", 
						much, time)) {
					Message msg=new Message();
					try {
						// On success the server's "data" string becomes the message text shown to
						// the user.
						msg.obj=post.clnHttp.getResponse().getString("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					msg.what=1;
					handler.sendMessage(msg);
				}else {
					Message msg=new Message();
					msg.what=2;
					msg.obj=post.clnHttp.geterror_desc();
					if (!post.clnHttp.geterror_code().equals("")) {
						// A numeric error code goes into arg1 for the 2/500 check in handler; an
						// empty code becomes -1.
						msg.arg1=Integer.valueOf(post.clnHttp.geterror_code());
					}else {
						msg.arg1=-1;
					}
					handler.sendMessage(msg);
				}
				
				Looper.loop();	
			}
		}).start();
	}
	/**
	 * 查询参加方案
	 */
	private void querypersondata(){
		// Reads the stored login response and posts its uid and token; only on success are the
		// plan results fetched and handlerquery told to broadcast, so a failed post sends no
		// message.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				LoginResponseModel login=(LoginResponseModel) DalriLorUtil
						.stringToObject(AccessSSOKeeper.red(Purchase_confirmationActivity.this, "login_response"));
				FamilyqueryPost post=new FamilyqueryPost(Purchase_confirmationActivity.this);
				if (post.doPost(login.getUid(), login.getToken())) {
					post.getplanresultquery();
					handlerquery.sendEmptyMessage(1);
				}else {
					post.clnHttp.geterror_desc();
				}
				
			}
		}).start();
	}
	/**
	 * Builds one radio button per card: id and tag are both the index, and the label is the bank
	 * name, "+" and the card number's last four digits, e.g. "…1234" gives "Bank+1234". The first
	 * button is then checked, so size must be at least 1, which onCreate checks.
	 */
	private void init(int size){
		for (int i = 0; i < size; i++) {
			RadioButton v=(RadioButton) LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_bank_card, null);
			v.setId(i);
			v.setTag(i);
			String bankcardno = data.getModel().get(i).getBankcardno();
			String last=bankcardno.substring(bankcardno.length()-4, bankcardno.length());
			v.setText(data.getModel().get(i).getBankname()+"+"+last);
			rg_select.addView(v);
			}
		((CompoundButton)rg_select.getChildAt(0)).setChecked(true);
	}
}
