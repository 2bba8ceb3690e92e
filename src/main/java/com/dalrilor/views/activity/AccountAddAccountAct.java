/*
 * Lets the user add an account, or update an existing one, of an account type passed in through
 * the launching intent. onCreate reads the intent extras and closes the screen without the "item"
 * model; initView binds the views, and dealWithData fills titles and hints from the model's editor
 * section. Picking a sub-type opens AccountAddAcctypeAct for a result, and the returned option
 * drives resultHandler. resultHandler switches between manual cash entry and automatic login
 * entry, and for connectable options fetches a captcha URL that checkCodeHandler loads as an
 * image. Submitting runs checkData to build accountModel, then posts it on a worker thread, with
 * the outcome reported through handler, which may open an SMS code dialog that resubmits via
 * submitSmsData.
 */
package com.dalrilor.views.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.base.api.AccountApi;
import com.dalrilor.base.api.CaptchaApi;
import com.dalrilor.base.api.model.AccounttypesEditorModel;
import com.dalrilor.base.api.model.AccounttypesModel;
import com.dalrilor.base.api.model.AcctypeOptionsModel;
import com.dalrilor.base.login.AccountManager;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_connectinfo;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.image.ImageLoader;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.widget.MyDialog;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AccountAddAccountAct extends BaseActivityTopBar implements
		android.view.View.OnClickListener {

	/**
	 * onActivityResult applies a picker result only when it carries this code together with
	 * REQUEST_CODE.
	 */
	final int RESULT_CODE = 200;
	final int REQUEST_CODE = 1;
	/**
	 * Replaced in onCreate by the "item" extra; its editor model supplies the titles, hints and
	 * the list of sub-type options.
	 */
	AccounttypesModel accounttypesModel = new AccounttypesModel();
	private AccounttypesEditorModel editorModel = new AccounttypesEditorModel();
	/**
	 * Sub-type options that getAccountName searches for the one matching account_acc.
	 */
	private List<AcctypeOptionsModel> acctypeoptionsList;
	/**
	 * The selected sub-type. It starts as an empty model and is replaced by the picker result or
	 * by getAccountName's match. Its acctype, connect and moresmscode values steer checkData,
	 * submitData and the handlers.
	 */
	AcctypeOptionsModel optionsModel = new AcctypeOptionsModel();
	/**
	 * Rebuilt by every checkData call and set to null when validation fails; the submit threads
	 * read and modify it.
	 */
	Login_accountsItem accountModel;
	private Button btOK;
	/**
	 * Taken from the "name" extra; getAccountName matches it against option acctypes, and an
	 * update submission sends it as the acctype.
	 */
	String account_acc;
	EditText et_account;
	EditText et_accountname;
	private VioletTextEdit et_case1;
	private VioletTextEdit et_case2;
	EditText et_addname;
	EditText et_password;
	private EditText et_checkcode;
	ProgressBar pb_ckcode;
	ImageView iv_ckcode;
	ImageView account_logo;
	RelativeLayout rl_ckcode;
	TextView password_title;
	TextView loginname_title;
	ImageLoader loader;
	/**
	 * Defaults to "add". The value "update" makes the submit methods stamp accountid and
	 * account_acc onto the model, and the value is also passed to the post calls.
	 */
	String tag = "add";
	String accountid = "";
	/**
	 * Filled by getAccountName from the matched option, together with the two label fields below
	 * and connect.
	 */
	private String logoimg_url = "";
	private String moreloginname = "";
	private String morepassword = "";
	/**
	 * The matched option's connect flag; checkAccount only switches to automatic login when it is
	 * "yes".
	 */
	private String connect;
	/**
	 * Captcha image URL written by background threads and read by checkCodeHandler.
	 */
	String imageurl;
	/**
	 * Text typed into the SMS dialog, read later by the submitSmsData worker thread.
	 */
	String smscode;

	// 基础数据
	private ImageView iv_addaccount;
	private TextView tv_addaccount;
	private TextView editor_title;
	private TextView cash_title;
	private TextView cash_title2;

	// 数据修改
	Login_accountsItem account_pass_model;

	// 视图
	private LinearLayout ll_accountname;
	LinearLayout ll_case1;
	LinearLayout ll_manually;

	private LinearLayout ll_manually_view;
	LinearLayout ll_auto;
	private RadioButton rb_manually;
	private RadioButton rb_auto;
	LinearLayout ll_auto_view;

	/**
	 * Static progress dialog, recreated on each onCreate, shown by both submit methods and
	 * dismissed by handler cases 2 to 4 and by onDestroy.
	 */
	static ProgressBarDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pans the window so the focused field stays visible above the keyboard instead of
		// resizing the layout.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_account_addaccount);
		dialog = new ProgressBarDialog(this, R.style.MyDialogTheme);
		et_account = (EditText) findViewById(R.id.et_account);
		loader = new ImageLoader();

		// The type model is required; without it a message is shown and the screen closes before
		// any view is bound.
		if (getIntent().hasExtra("item")) {
			accounttypesModel = (AccounttypesModel) getIntent()
					.getSerializableExtra("item");
		} else {
			DalriLorUtil.logAndToast(this, getString(R.string.temporarily_not_edit),
					"AccountAddAccountAct", "e");
			finish();
			return;
		}
		if (getIntent().hasExtra("tag")) {
			tag = getIntent().getStringExtra("tag");
		}
		if (getIntent().hasExtra("accountid")) {
			accountid = getIntent().getStringExtra("accountid");
		}
		if (getIntent().hasExtra("name")) {
			account_acc = getIntent().getStringExtra("name");
		}
		// Also closes when the extra is null or lacks an editor model, because dealWithData reads
		// that editor model unconditionally.
		if (accounttypesModel == null || accounttypesModel.getEditorModel() == null) {
			DalriLorUtil.logAndToast(this, getString(R.string.temporarily_not_edit),
					"AccountAddAccountAct", "e");
			finish();
			return;
		}
		initView();

	}

	private void initView() {
		// The top-bar confirm action runs the same validate-then-submit sequence as the next_btn
		// button.
		addRightLayoutView(getString(R.string.cp_ok), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (checkData()) {
					submitData();

				}
			}
		});
		btOK = (Button) findViewById(R.id.next_btn);
		btOK.setText(getString(R.string.cp_ok));
		ll_accountname = (LinearLayout) findViewById(R.id.ll_accountname);
		ll_case1 = (LinearLayout) findViewById(R.id.ll_case1);
		ll_manually = (LinearLayout) findViewById(R.id.ll_manually);
		ll_manually_view = (LinearLayout) findViewById(R.id.ll_manually_view);
		ll_auto = (LinearLayout) findViewById(R.id.ll_auto);
		ll_auto_view = (LinearLayout) findViewById(R.id.ll_auto_view);

		rb_manually = (RadioButton) findViewById(R.id.rb_manually);
		rb_auto = (RadioButton) findViewById(R.id.rb_auto);

		et_accountname = (EditText) findViewById(R.id.et_accountname);
		et_case1 = (VioletTextEdit) findViewById(R.id.et_case1);
		et_case2 = (VioletTextEdit) findViewById(R.id.et_case2);
		et_addname = (EditText) findViewById(R.id.et_addname);
		et_password = (EditText) findViewById(R.id.et_password);
		pb_ckcode = (ProgressBar) findViewById(R.id.pb_checkcode);
		iv_ckcode = (ImageView) findViewById(R.id.iv_checkcode);
		rl_ckcode = (RelativeLayout) findViewById(R.id.rl_checkcode);
		et_checkcode = (EditText) findViewById(R.id.et_checkcode);

		iv_addaccount = (ImageView) findViewById(R.id.iv_addaccount);
		tv_addaccount = (TextView) findViewById(R.id.tv_addaccount);
		editor_title = (TextView) findViewById(R.id.editor_title);
		cash_title = (TextView) findViewById(R.id.cash_title);
		cash_title2 = (TextView) findViewById(R.id.cash_title2);
		loginname_title = (TextView) findViewById(R.id.loginname_title);
		password_title = (TextView) findViewById(R.id.password_title);
		account_logo = (ImageView) findViewById(R.id.account_logo);

		btOK.setOnClickListener(this);
		ll_manually.setOnClickListener(this);
		ll_auto.setOnClickListener(this);
		// Tapping the captcha image reruns resultHandler case 1, which requests a fresh captcha
		// for a connectable option.
		iv_ckcode.setOnClickListener(this);

		// 数据初始化
		dealWithData();
		// Runs after dealWithData because it relies on account_pass_model and connect, which are
		// set there.
		checkAccount();

	}

	private void dealWithData() {

		editorModel = accounttypesModel.getEditorModel();
		acctypeoptionsList = editorModel.getAcctypeoptionsList();
		// getExtras is non-null here because onCreate already found the "item" extra. The presence
		// of "item1", the existing account, selects the update title.
		if (getIntent().getExtras().getSerializable("item1") != null) {
			account_pass_model = (Login_accountsItem) getIntent().getExtras()
					.getSerializable("item1");
			setTitle(editorModel.getUpdatetitle());
		} else {
			setTitle(editorModel.getTitle());
		}
		tv_addaccount.setText(accounttypesModel.getName());
		ImageLoader imageLoader = new ImageLoader();
		imageLoader
				.showImageUri(accounttypesModel.getIcon(), iv_addaccount, this);
		et_account.setHint(editorModel.getAcctypeacctitle());
		editor_title.setText(editorModel.getAcctypetitle());
		cash_title.setText(editorModel.getCashtitle());
		cash_title2.setText(editorModel.getCashtitle());
		// The account-name row appears only when the editor model defines a title for it.
		if (editorModel.getAccountnametitle() != null) {
			ll_accountname.setVisibility(View.VISIBLE);
			et_accountname.setHint(editorModel.getAccountnametitle());
			et_case1.setHint(editorModel.getCashtitle());
			et_case2.setHint(editorModel.getCashtitle());
		}
		// Add mode applies when the tag, the name or the existing account is missing, and tapping
		// the account field then opens the sub-type picker. Otherwise the form is prefilled for
		// editing.
		if (tag == null || account_acc == null || account_pass_model == null) {
			et_account.setHint(editorModel.getAcctypeacctitle());
			et_account.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					closeInput();
					Intent intent = new Intent(AccountAddAccountAct.this,
							AccountAddAcctypeAct.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("item", accounttypesModel);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE);
				}

			});

			et_case1.setHint(editorModel.getCashtitle());
			et_case2.setHint(editorModel.getCashtitle());

		} else {
			// Must run first: it fills moreloginname, morepassword, logoimg_url, optionsModel and
			// connect, which the following lines use. With no matching option it returns null and
			// the account field is left empty.
			String accountName = getAccountName();
			loginname_title.setText(moreloginname);
			et_addname.setHint(moreloginname);
			password_title.setText(morepassword);
			et_password.setHint(morepassword);
			et_accountname.setText(account_pass_model.getAccountname());
			ll_case1.setVisibility(View.VISIBLE);
			et_account.setText(accountName);
			account_logo.setVisibility(View.VISIBLE);
			imageLoader.showImageUri(logoimg_url, account_logo, this);
			et_case1.setText(account_pass_model.getCash());
			et_case2.setText(account_pass_model.getCash());
			// In edit mode no picker listener is attached, so the sub-type cannot be changed.
			et_account.setClickable(false);

		}
		// Moves the cursor to the end of the prefilled name.
		setSelection(et_accountname);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_account:
			closeInput();
			Intent intent = new Intent(AccountAddAccountAct.this,
					AccountAddAcctypeAct.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("item", accounttypesModel);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		// The two rows toggle manual and automatic verification; checkData decides which inputs to
		// send by checking which of the two views is visible.
		case R.id.ll_manually:
			rb_manually.setSelected(true);
			rb_auto.setSelected(false);
			ll_manually_view.setVisibility(View.VISIBLE);
			ll_auto_view.setVisibility(View.GONE);
			break;
		case R.id.ll_auto:
			rb_manually.setSelected(false);
			rb_auto.setSelected(true);
			ll_manually_view.setVisibility(View.GONE);
			ll_auto_view.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_checkcode:
			resultHandler.sendEmptyMessage(1);
			break;
		case R.id.next_btn:
			if (checkData()) {
				submitData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true and leaves accountModel populated when the input is complete. On a missing
	 * required field it shows a toast, nulls accountModel and returns false. For a connectable
	 * option, the visible manual view sends the second cash field; otherwise the login name,
	 * password and code are sent. For other options, the cash field comes from the second field
	 * for connected existing accounts and from the first field otherwise.
	 */
	final Boolean checkData() {
		Boolean test = true;
		String account = et_account.getText().toString().trim();
		String accountname = et_accountname.getText().toString().trim();
		String case1 = et_case1.getEditText();
		String case2 = et_case2.getEditText();
		String addname = et_addname.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		String checkcode = et_checkcode.getText().toString().trim();
		accountModel = new Login_accountsItem();
		if (account.equals("")) {// 判断账户名
			DalriLorUtil.logAndToast(this, getString(R.string.Please_complete_the_data),
					"AccountAddAccountAct", "i");
			test = false;
			accountModel = null;
		} else {
			accountModel.setAcctype(optionsModel.getAcctype());
			// Sub-type from the parent type: acctype "00" gives "21", and any other value gives
			// "22".
			String type = accounttypesModel.getAcctype().equals("00") ? "21"
					: "22";
			accountModel.setSubtype(type);
			if (editorModel.getAccountnametitle() != null) {
				if ("".equals(accountname)) {
					test = false;
					accountModel = null;
					DalriLorUtil.logAndToast(this, getString(R.string.Please_complete_the_data),
							"AccountAddAccountAct", "i");
					return test;
				}
			}
			// A blank account name falls back to the account field; for example, name "" with
			// account "X" stores "X".
			accountModel.setAccountname(accountname.equals("") ? account
					: accountname);
			if (optionsModel.getConnect() != null
					&& "yes".equals(optionsModel.getConnect())) {// 弹出判断
				if (ll_manually_view.getVisibility() == View.VISIBLE) {// 手动验证
					accountModel.setCash(case2);
				} else {// 自动验证
					// The automatic view must be visible and all three inputs non-empty; the code
					// field is required here even if the captcha row is hidden.
					if (ll_auto_view.getVisibility() != View.VISIBLE
							|| addname.equals("") || password.equals("")
							|| checkcode.equals("")) {
						test = false;
						accountModel = null;
						DalriLorUtil.logAndToast(this,
								getString(R.string.Please_complete_the_data),
								"AccountAddAccountAct", "i");
						return test;
					}
					accountModel.setConnect("yes");
					Login_connectinfo connectinfo = new Login_connectinfo();
					connectinfo.setLoginname(addname);
					connectinfo.setPassword(password);
					connectinfo.setCode(checkcode);
					accountModel.setConnectinfo(connectinfo);
				}
			} else {
				// Reached when the selected option is not connectable; the existing account's own
				// connect flag then decides between credentials and cash.
				if (account_pass_model != null
						&& ll_auto_view.getVisibility() == View.VISIBLE) { // 自动界面的识别
					if (account_pass_model.getAcctype() != null
							&& checkConnect(account_pass_model)) {
						accountModel.setConnect("yes");
						Login_connectinfo connectinfo = new Login_connectinfo();
						connectinfo.setLoginname(addname);
						connectinfo.setPassword(password);
						connectinfo.setCode(checkcode);
						accountModel.setConnectinfo(connectinfo);
					} else {
						accountModel.setCash(case2);
					}
				} else {
					// On update, accounts already connected take the second cash field, while the
					// others and all new accounts take the first.
					if (tag.equals("update")) {// 判断自动与手动验证
						if (checkConnect(account_pass_model)) {
							accountModel.setCash(case2);
						} else {
							accountModel.setCash(case1);
						}
					} else {
						accountModel.setCash(case1);
					}
				}
			}
		}
		return test;
	}

	/**
	 * True only when the account's connect value is exactly "yes"; a null value gives false.
	 */
	private boolean checkConnect(Login_accountsItem account_pass_model2) {
		boolean checkConnect = false;
		if ("yes".equals(account_pass_model2.getConnect())) {
			checkConnect = true;
		}
		return checkConnect;
	}

	/**
	 * Posts accountModel off the UI thread and reports back through handler. A success with a
	 * non-empty SMS prompt while the automatic view is visible sends 1 (open the SMS dialog). Any
	 * other success sends 3. A failure sends 2 with the error text.
	 */
	final void submitData() {
		if (!isFinishing()) {
			dialog.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountApi accountApi = new AccountApi(AccountAddAccountAct.this);
				// On update, the account id and the type from the "name" extra overwrite what
				// checkData set before posting.
				if (tag.equals("update")) {
					accountModel.setAccountid(accountid);
					accountModel.setAcctype(account_acc);
				}
				if (accountApi.postAccount(accountModel, tag)) {
					LogUtils.i("添加账户" + accountModel.getAccountname());
					if (optionsModel != null
							&& optionsModel.getMoresmscode() != null
							&& !"".equals(optionsModel.getMoresmscode())) {
						if (ll_auto_view.getVisibility() == View.VISIBLE) {
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(3);
					}
				} else {
					LogUtils.i("添加账户失败"
							+ accountApi.httpPostRequest.getErrorDesc());
					Message msg = new Message();
					msg.obj = accountApi.httpPostRequest.getErrorDesc();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Resubmits the same accountModel together with the typed SMS code. Success sends 3. Failure
	 * sends 4, which, unlike case 2, does not call MyDialog.hideDialog.
	 */
	final void submitSmsData() {
		if (!isFinishing()) {
			dialog.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountApi accountApi = new AccountApi(AccountAddAccountAct.this);
				if (tag.equals("update")) {
					accountModel.setAccountid(accountid);
					accountModel.setAcctype(account_acc);
				}
				if (accountApi.postAccountWithSmsCode(accountModel, tag, smscode)) {
					handler.sendEmptyMessage(3);
				} else {
					Message msg = new Message();
					msg.obj = accountApi.httpPostRequest.getErrorDesc();
					msg.what = 4;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * peekDecorView returns null before the window's decor exists, in which case there is no
	 * keyboard to hide.
	 */
	final void closeInput() {
		View localView = getWindow().peekDecorView();
		if (localView != null) {
			InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			localInputMethodManager.hideSoftInputFromWindow(
					localView.getWindowToken(), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chosen option arrives under the "accountmodle" key, then update refreshes the form
		// from it.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			optionsModel = (AcctypeOptionsModel) data
					.getSerializableExtra("accountmodle");
			update();
		}
	}

	/**
	 * The Handler was created on the main thread, so case 1 runs there once this thread posts the
	 * message.
	 */
	private void update() {
		new Thread(new Runnable() {

			public void run() {
				resultHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				MyDialog.dialog = null;
				MyDialog.showInputDialog(AccountAddAccountAct.this,
						optionsModel.getMoresmscode(),
						0, null,
						optionsModel.getMoresmscode(), new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								// Disables the button for two seconds so repeated taps do not
								// start several SMS submissions at once.
								v.setClickable(false);
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										v.setClickable(true);
									}
								}, 2000);
								// Read on the UI thread before submitSmsData hands the work to a
								// worker thread.
								smscode = MyDialog.input_et.getText()
										.toString();
								submitSmsData();
							}
						}, null);
				MyDialog.setCanceledOnTouchOutside(false);
				break;
			case 2:/* 添加失败 */
				MyDialog.hideDialog();
				SingleToast.getInstance().showToast(
						getString(R.string.Submission_failed)
								+ msg.obj.toString());
				dialog.dismiss();
				// Resets the form from the selected option, which for a connectable option also
				// fetches a new captcha image.
				resultHandler.sendEmptyMessage(1);
				break;
			case 3:
				// Refreshes the account list, then ends with -1, the value of Activity.RESULT_OK.
				AccountManager.getInstance().refresh(AccountAddAccountAct.this);
				SingleToast.getInstance().showToast(getString(R.string.submit_successfully));
				dialog.dismiss();
				setResult(-1);
				finish();
				break;
			case 4:
				SingleToast.getInstance().showToast(
						getString(R.string.Submission_failed)
								+ msg.obj.toString());
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				et_account.setText(optionsModel.getName());
				et_accountname.setText(optionsModel.getName());
				setSelection(et_accountname);
				pb_ckcode.setVisibility(View.VISIBLE);
				et_addname.getText().toString().trim();
				et_addname.setHint(optionsModel.getMoreloginname());
				et_password.setHint(optionsModel.getMorepassword());
				account_logo.setVisibility(View.VISIBLE);
				loader.showImageUri(optionsModel.getIcon(), account_logo,
						AccountAddAccountAct.this);
				et_password.getText().toString().trim();
				if (optionsModel.getConnect() != null
						&& "yes".equals(optionsModel.getConnect())) {
					loginname_title.setText(optionsModel.getMoreloginname());
					password_title.setText(optionsModel.getMorepassword());
					ll_manually.setVisibility(View.VISIBLE);
					ll_auto.setVisibility(View.VISIBLE);
					// A morecode of "yes" shows the captcha row; any other value hides it.
					if (optionsModel.getMorecode().equals("yes")) {
						rl_ckcode.setVisibility(View.VISIBLE);
					} else {
						rl_ckcode.setVisibility(View.GONE);
					}
					ll_case1.setVisibility(View.GONE);

					// The captcha request is a network call, so it runs off the UI thread and
					// passes its result back through checkCodeHandler.
					new Thread(new Runnable() {
						public void run() {
							CaptchaApi captchaApi = new CaptchaApi(
									AccountAddAccountAct.this);
							if (captchaApi.postCaptcha("acctype",
									optionsModel.getAcctype())) {
								imageurl = captchaApi.getCaptchaUrl();
								Log.i("imageurl", imageurl);
								checkCodeHandler.sendEmptyMessage(1);
							} else {
								Log.i("imageurl",
										captchaApi.httpPostRequest
												.getErrorDesc());
							}
						}
					}).start();
				} else {
					if (account_pass_model != null) {
						// checkAccount here uses the connect value saved by getAccountName, not
						// the selected option's value.
						checkAccount();
						et_account.setText(account_pass_model.getAccountname());
						et_accountname.setText(account_pass_model
								.getAccountname());
					} else {
						ll_manually.setVisibility(View.GONE);
						ll_auto.setVisibility(View.GONE);
						ll_case1.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler checkCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (imageurl != null && !"".equals(imageurl)) {
					// Kept hidden until the new bitmap arrives, so the previous captcha is not
					// shown next to the new code.
					iv_ckcode.setVisibility(View.GONE);
					Log.i("cccc", imageurl);
					AppInitializer.getInstance().getTaskExecutor()
							.execute(new Runnable() {
								public void run() {
									final OkHttpApiClient apiClient = new OkHttpApiClient(
											"", AccountAddAccountAct.this);
									OkHttpClient client = apiClient
											.getClient();
									client.newCall(
											new Request.Builder()
													.url(imageurl).build())
											.enqueue(new okhttp3.Callback() {

												@Override
												public void onFailure(
														Call call,
														IOException e) {
													Log.i("dalrilor",
															"获取验证码失败");
												}

												@Override
												public void onResponse(
														Call call,
														Response response)
														throws IOException {
													InputStream inputStream = null;
													try {
														inputStream = response
																.body()
																.byteStream();
														// BitmapFactory returns null for undecodable data,
														// which leaves the image view empty.
														final Bitmap bitmap = BitmapFactory
																.decodeStream(inputStream);
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																iv_ckcode
																		.setImageBitmap(bitmap);
																iv_ckcode
																		.setVisibility(View.VISIBLE);
																pb_ckcode
																		.setVisibility(View.GONE);
															}
														});
													} finally {
														inputStream.close();
													}

												}
											});
								}
							});
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Linear search for the first option whose acctype equals account_acc. A match copies its
	 * icon, labels and connect flag into fields, makes it optionsModel and returns its name. For
	 * example, account_acc "05" with options "01" and "05" picks the second. With no match it
	 * returns null and leaves those fields unchanged.
	 */
	private String getAccountName() {
		String name = null;
		for (int i = 0; i < acctypeoptionsList.size(); i++) {
			if (account_acc.equals(acctypeoptionsList.get(i).getAcctype())) {
				logoimg_url = acctypeoptionsList.get(i).getIcon();
				moreloginname = acctypeoptionsList.get(i).getMoreloginname();
				morepassword = acctypeoptionsList.get(i).getMorepassword();
				optionsModel = acctypeoptionsList.get(i);
				connect = acctypeoptionsList.get(i).getConnect();
				name = acctypeoptionsList.get(i).getName();
				break;
			}
		}
		return name;
	}

	/**
	 * Places the cursor at the end of the text, and also of the hint when the hint is spannable.
	 */
	final void setSelection(EditText edittext) {
		CharSequence charsequenceI = edittext.getText();
		CharSequence charsequenceHint = edittext.getHint();
		if ((charsequenceI instanceof Spannable)) {
			Selection.setSelection((Spannable) charsequenceI,
					charsequenceI.length());
		}
		if ((charsequenceHint instanceof Spannable)) {
			Selection.setSelection((Spannable) charsequenceHint,
					charsequenceHint.length());
		}
	}

	/**
	 * Only for an existing account with an acctype whose matched option has connect "yes":
	 * switches to automatic mode, prefills the saved login name and fetches a captcha. Returns
	 * whether the switch happened.
	 */
	public boolean checkAccount() {
		boolean checkAccount = false;
		if ((account_pass_model != null)
				&& (account_pass_model.getAcctype() != null)
				&& ("yes".equals(connect))) {
			ll_case1.setVisibility(View.GONE);
			ll_auto.setVisibility(View.VISIBLE);
			ll_auto_view.setVisibility(View.VISIBLE);
			ll_manually.setVisibility(View.VISIBLE);
			ll_manually_view.setVisibility(View.GONE);
			et_addname.setText(account_pass_model.getConnectinfo()
					.getLoginname());
			new Thread(new Runnable() {
				public void run() {
					CaptchaApi captchaApi = new CaptchaApi(
							AccountAddAccountAct.this);
					if (captchaApi.postCaptcha("acctype",
							account_pass_model.getAcctype())) {
						imageurl = captchaApi.getCaptchaUrl();
						Log.i("imageurl", imageurl);
						checkCodeHandler.sendEmptyMessage(1);
					} else {
						Log.i("imageurl",
								captchaApi.httpPostRequest.getErrorDesc());
					}
				}
			}).start();
			checkAccount = true;
		}
		return checkAccount;
	}

	/**
	 * Paired with onPause so the analytics agent can track time spent on this screen.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
