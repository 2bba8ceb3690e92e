/*
 * Lets a logged-in user either change the trade password (old password plus new) or reset it (ID
 * number, phone, SMS code plus new), with the mode fixed by the "isreset" intent extra. initView
 * shows the field groups for that mode, and both confirm buttons route to clickOK. clickOK
 * validates through checkConfirm, then starts one of two doPostChage overloads on a background
 * thread. Results return to the UI thread as Messages: what 1 means success, and what 2 carries
 * error text in obj. Requesting an SMS code follows the same pattern through getcode,
 * handlerMobileverify and a 60-second countdown posted to handler.
 */
package com.dalrilor.views.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.api.TradePasswordApi;
import com.dalrilor.base.api.YiiUserApi;
import com.dalrilor.base.utils.AppSettings;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.utils.IDCardUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Description: 交易密码修改  重置
 *
 */
public class ModifythetransactionAct extends BaseActivityTopBar {

	/**
	 * Session login data; its uid and token are sent with every password request.
	 */
	private LoginModel login;
	AppSettings model;//存储交易密码

	/**
	 * Read once in onCreate and never changed afterwards; it picks the visible layout, the
	 * validation branch and the API call.
	 */
	boolean isreset;//是不是重置密码 false 是修改， true是重置

	/*交易密码*/
	private LinearLayout mHistoryLayout;//历史密码layout
	private EditText mHistoryPassWord;//原来密码
	EditText mNewPassWord;//新密码
	private EditText mNewPassWordCheck;//新密码检验

	private TextView tv_prompt;//提示
	private View view;

	private LinearLayout layout_idcard;
	private LinearLayout layout_code;
	private VioletTextEdit et_id_number;
	VioletTextEdit et_phone_number;
	private EditText et_code;
	Button sendCheckCode;
	private Button next_btn;
	private final String chage="交易密码修改";
	private final String sp="交易密码重置";
	/**
	 * Assigned the trimmed new password once the server reports success.
	 */
	String psd="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifythetransaction);
		PushAgent.getInstance(this).onAppStart();
		login = AppInitializer.getInstance().getLoginSession().getLoginModel();
		model=AppSettings.getInstance();
		view=findViewById(R.id.view);

		// Must be read before initView runs, because initView branches on it.
		isreset=getIntent().getBooleanExtra("isreset",false);
		tv_prompt=(TextView)findViewById(R.id.tv_prompt);
		initView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ModifythetransactionAct");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ModifythetransactionAct");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		addRightLayoutView("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickOK();
			}
		});

		layout_idcard=(LinearLayout)findViewById(R.id.layout_idcard);
		et_id_number=(VioletTextEdit)findViewById(R.id.et_id_number);
		et_phone_number=(VioletTextEdit)findViewById(R.id.et_phone_number);
		// The phone field is prefilled from the session only when a stored login response exists;
		// otherwise the user types it.
		if(!PreferenceStore.getString(this, "login_response").equals("")){
			login = AppInitializer.getInstance().getLoginSession().getLoginModel();
			et_phone_number.setText(login.getData().getInfo().getMobile());
			et_phone_number.setEnabled(true);
		}
		layout_code=(LinearLayout)findViewById(R.id.layout_code);
		et_code=(EditText)findViewById(R.id.et_code);
		sendCheckCode = (Button) findViewById(R.id.sendCheckCode);
		sendCheckCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// getEditText returns a String, so an empty phone sets an error instead of
				// requesting a code.
				if(!et_phone_number.getEditText().equals(""))
					getcode();
				else et_phone_number.setError("电话不能为空");
			}
		});


		/*交易密码*/
		mHistoryLayout=(LinearLayout)findViewById(R.id.historyLayout);
		mHistoryPassWord=(EditText)findViewById(R.id.historyPassword);
		mNewPassWord=(EditText)findViewById(R.id.userPassword);
		mNewPassWordCheck=(EditText)findViewById(R.id.userCheckPassword);

		next_btn=(Button)findViewById(R.id.next_btn);
		next_btn.setText(getString(R.string.cp_ok));
		next_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickOK();
			}
		});
		// Modify mode hides the ID and code groups and shows the old-password row; reset mode does
		// the reverse.
		if(!isreset){//修改密码
			layout_idcard.setVisibility(View.GONE);
			layout_code.setVisibility(View.GONE);
			setTitle("交易密码修改");
			mHistoryLayout.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			tv_prompt.setText("您即将修改交易密码，请牢记交易密码");
		}else{
			layout_idcard.setVisibility(View.VISIBLE);
			layout_code.setVisibility(View.VISIBLE);
			view.setVisibility(View.GONE);
			setTitle("交易密码重置");
			mHistoryLayout.setVisibility(View.GONE);
			tv_prompt.setText("您即将重置交易密码，请牢记交易密码");
		}
	}

	/**
	 * Nothing is sent when validation fails; the two overloads are told apart by argument count,
	 * with five for modify and seven for reset.
	 */
	final void clickOK() {
		if (checkConfirm()) {
			if(!isreset){//修改
				doPostChage(login.getData().getUid(),"updatepassword",
						mHistoryPassWord.getText().toString(),
						mNewPassWord.getText().toString(),
						login.getData().getToken());
			}else{
				doPostChage(login.getData().getUid(),"resetpassword",
						mNewPassWord.getText().toString(),
						et_id_number.getEditText(),
						et_phone_number.getEditText(),
						et_code.getText().toString().trim(),
						login.getData().getToken());
			}
		}
	}
	/**
	 * 获取验证码
	 */
	final void getcode(){
		// The request runs off the UI thread; its outcome reaches the views only through
		// handlerMobileverify.
		new Thread(new Runnable() {
			public void run() {
				YiiUserApi user =new YiiUserApi(ModifythetransactionAct.this);
				if(user.sendVerifyCode(et_phone_number.getEditText(),"resetpassword",""))handlerMobileverify.sendEmptyMessage(1);
				else{
					Message message=new Message();
					message.what = 2;
					message.obj=user.http.getErrorMessage();
					handlerMobileverify.sendMessage(message);
				}

			}
		}).start();
	}
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	Handler handlerMobileverify =new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					DalriLorUtil.logAndToast(ModifythetransactionAct.this, "验证码已发送，请稍后填入验证码", "ModifythetransactionAct", "");
					// 60秒倒计时，每秒更新一次按钮
					new Thread(new Runnable() {
						public void run() {
							// The countdown starts at 60 and posts once per second, so the button
							// reads 59, 58 … 0; the loop exits only at 0, then message 2 restores
							// the button.
							int i=60;
							while(i !=0){
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								i--;
								Message msg=new Message();
								msg.arg1=i;
								msg.what=1;
								handler.sendMessage(msg);
							}
							if(i==0)
								handler.sendEmptyMessage(2);
						}
					}).start();
					break;
				case 2:
					// A null or empty error, or the login-required text, is replaced with a
					// generic network-failure toast.
					if(msg.obj == null||msg.obj.equals("")||msg.obj.equals("请先登录后再操作"))
					{
						DalriLorUtil.logAndToast(ModifythetransactionAct.this, "网络异常,请稍候重试!", "ModifythetransactionAct", "");
					}
					else
					{
						DalriLorUtil.logAndToast(ModifythetransactionAct.this, msg.obj.toString(), "ModifythetransactionAct", "");
					}
					break;

			}
		}
	};
	Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Disabling on every tick keeps the button locked for the whole countdown.
					sendCheckCode.setEnabled(false);
					sendCheckCode.setText("剩余"+msg.arg1+"秒");
					break;
				case 2:
					sendCheckCode.setText("点击发送");
					sendCheckCode.setEnabled(true);
					break;
			}
		};
	};
	/**
	 * Stops at the first failing field and sets an error on it. Example: a 5-character new
	 * password fails; a 6 to 16 character one passes only if it exactly matches the confirm field,
	 * which is not trimmed.
	 */
	private Boolean checkConfirm() {

		if(!isreset){//修改密码

			String gethistoryPassWord = mHistoryPassWord.getText().toString();
			// Bounds are inclusive: lengths 6 and 16 are accepted.
			if (gethistoryPassWord .length() < 6 || gethistoryPassWord .length() > 16) {
				mHistoryPassWord.setError("密码必须是6-16位之间 ！");
				return false;
			}
		}else{//重置密码

			String getidnnumber=et_id_number.getEditText();
			String getcode=et_code.getText().toString().trim();
			if(getidnnumber.equals("")){
				et_id_number.setError("身份证号不能为空");
				return false;
			}else if(!IDCardUtils.validateCard(getidnnumber)){
				et_id_number.setError("您输入的身份证号不合法");
				return false;
			}else if(getcode.equals("")){
				et_code.setError("验证码不能为空");
				return false;
			}

		}

		String getnewPassWord = mNewPassWord.getText().toString();
		if (getnewPassWord.length() < 6 || getnewPassWord.length() > 16) {
			mNewPassWord.setError("密码必须是6-16位之间 ！");
			return false;
		} else if (!getnewPassWord.equals(mNewPassWordCheck.getText().toString())) {
			mNewPassWordCheck.setError("两次密码不相符 ！");
			return false;
		}
		return true;
	}

	/**
	 * Modify request with type "updatepassword"; on failure the client's error text goes to
	 * handlerBind as what 2.
	 */
	private void doPostChage(final String uid, final String type, final String oldpw,final String newpw,final String token) {
		new Thread(new Runnable() {
			public void run() {
				TradePasswordApi user =new TradePasswordApi(ModifythetransactionAct.this);
				if(user.modifyTradePassword(uid,type,oldpw,newpw,token))handlerBind.sendEmptyMessage(1);
				else{
					Message message=new Message();
					message.what = 2;
					message.obj=user.requestClient.getErrorMessage();
					handlerBind.sendMessage(message);
				}
			}
		}).start();

	}
	/**
	 * Reset request: sends the new password with the ID number, phone and code in place of an old
	 * password.
	 */
	private void doPostChage(final String uid, final String type, final String newpw,final String idcard,final String mobile,final String code,final String token) {
		new Thread(new Runnable() {
			public void run() {
				TradePasswordApi user =new TradePasswordApi(ModifythetransactionAct.this);
				if(user.openTradePassword(uid,type,newpw,idcard,mobile,code,token))handlerBind.sendEmptyMessage(1);
				else{
					Message message=new Message();
					message.what = 2;
					message.obj=user.requestClient.getErrorMessage();
					handlerBind.sendMessage(message);
				}
			}
		}).start();

	}
	/**
	 * On success it shows a mode-specific toast, closes the screen and stores the trimmed new
	 * password in AppSettings. On failure it shows the server text only if that text is non-null,
	 * non-empty and not the login-required message; otherwise it stays silent.
	 */
	Handler handlerBind =new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					psd=mNewPassWord.getText().toString().trim();
					if(!isreset)DalriLorUtil.logAndToast(ModifythetransactionAct.this,"交易密码修改成功","UserBindEmailAct","");
					else DalriLorUtil.logAndToast(ModifythetransactionAct.this,"交易密码重置成功","UserBindEmailAct","");
					finish();
					model.setTradePassword(mNewPassWord.getText().toString().trim());
					break;
				case 2:
					if (msg.obj !=null&&!msg.obj.equals("")&&!msg.obj.equals("请先登录后再操作"))DalriLorUtil.logAndToast(ModifythetransactionAct.this, msg.obj.toString(), "UserChagePassWordAct", "");
					break;
			}
		}
	};
}
