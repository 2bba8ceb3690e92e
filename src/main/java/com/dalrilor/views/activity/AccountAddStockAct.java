/*
 * Lets the user add or edit one holding, such as a stock, open fund or money fund, inside an
 * account, and posts it to the server. onCreate picks the mode from the intent extras: a bare
 * asset type for a new entry, or an existing holding with or without its account. It then resolves
 * the asset-type model that supplies every field title and hint. initView fills the form, builds
 * the selectable account list through getAcctype, and fetches a current price so that market value
 * can be derived as units times price. Product search returns through onActivityResult, and the
 * account picker is a dialog fed by four parallel lists. submit_OK posts on a worker thread, and
 * handler brings the outcome back to the UI.
 */
package com.dalrilor.views.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrilor.base.api.FundTradeApi;
import com.dalrilor.base.api.AccountApi;
import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.api.model.AccounttypesModel;
import com.dalrilor.base.api.model.AcctypeOptionsModel;
import com.dalrilor.base.api.model.Asset_FunddetailsModel;
import com.dalrilor.base.api.model.AssettypesModel;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.login.AccountManager;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.login2.LoginAccountsHolder;
import com.dalrilor.base.model.gson.LoginMoreAccounts;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.base.model.gson.ProductsDataModel;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.CommonUtils;
import com.dalrilor.base.utils.DecimalMathUtils;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.widget.MyDialog;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加股票账户
 */
public class AccountAddStockAct extends BaseActivityTopBar implements View.OnClickListener {
	/**
	 * Bottom confirm button; it and the top-bar confirm action both lead to submit_OK.
	 */
	private Button btOK;/** 确定 */
	/**
	 * Market value field, written by code as units times the current price, or "---" when no price
	 * is known.
	 */
	EditText auto_money;
	/**
	 * Current price field, filled by the stock quote or the fund net value lookup; it may hold
	 * "---" or "自动获取失败" instead of a number, and the units watcher checks for both.
	 */
	EditText nowStock_money;
	private Login_accountsItem account;
	private LoginMoreAccounts model = null;
	private EditText etName;/*产品名称*/
	EditText et_balance;/*持仓余额*/
	private LinearLayout et_name_layout,et_balance_layout;
	private ImageView name_img;
	private ImageView account_img;
	private TextView account_tv;
	private TextView money_tv;
	private TextView now_stock_tv;
	private TextView marketValue_tv;
	private TextView cost_name;
	VioletTextEdit cost_hint;
	EditText etDate;
	/**
	 * Only "add" gives the adding titles; any other value, null included, gives the editing
	 * titles.
	 */
	private String type;/*为add时是添加*/
	/**
	 * Product chosen on the search screen; set only in onActivityResult, and read by addAccount
	 * when neither an account nor a holding was passed in.
	 */
	ProductsDataModel returnModel;
	private AcctypeOptionsModel optionModel;
	/**
	 * Account and holding passed in for editing; when both are non-null, the product and account
	 * fields are locked.
	 */
	Login_accountsItem accountModel_in;
	Login_holdingsItem holdModel_in;
	private LinearLayout et_account_layout;
	private UiModel uiModel;
	private AssettypesModel assettypesModel;
	Asset_FunddetailsModel fundModel;
	private TextView name_tv;
	private Bundle bundle;
	/**
	 * The search screen must return this result code for onActivityResult to accept its data;
	 * REQUEST_CODE tags the search launch.
	 */
	final int RESULT_CODE = 200;
	final int REQUEST_CODE = 1;
	/**
	 * Snapshots of the four parallel lists, taken each time the account dialog opens; the item
	 * click handler indexes into these arrays, not the lists.
	 */
	String[] accountids;
	String[] acctypes;
	String[] typesaccountnames;
	String[] typesaccounttypes;
	/**
	 * Parallel lists: index i in each one describes the same selectable account (id, account type,
	 * display name, type). Every add or remove must touch all four together, or the picker selects
	 * mismatched values.
	 */
	private List<String> accountidList= new ArrayList<String>();
	private List<String> acctypeList = new ArrayList<String>();
	private List<String> typesName= new ArrayList<String>();
	private List<String> types = new ArrayList<String>();
	/**
	 * Current account selection that addAccount sends when no account was passed in; it is filled
	 * from the passed account, the picker, or the search result.
	 */
	String selectName="";
	String selectType="";
	String selectTypeAccountid="";
	String selectTypeAcctypes="";
	/**
	 * Comma-separated account types from the "choice" option; newAccounttypes filters the dialog's
	 * account types by it.
	 */
	private String otherAcctypes="";
	/**
	 * Set when the asset type's account options include "default"; getAcctype then appends the
	 * default entry if it is missing.
	 */
	private boolean isDefault;
	/**
	 * Position last picked in the account dialog; -1 until the first pick.
	 */
	int accountIndex=-1;
	/**
	 * 子类型，11：股票 22：基金 21：货币
	 */
	private String subType;
	/**
	 * Accepts three intent shapes: "item" with an asset type, a holding with its account, or a
	 * holding alone. Any other shape, or a subtype with no matching asset type, shows a toast and
	 * finishes before initView, so no view code runs on a null model. The EventBus registration
	 * lets onEventMainThread rebuild the account list; onDestroy unregisters it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_addstock);
		ServerDataFetcher fetcher = new ServerDataFetcher(this);
		EventBus.getDefault().register(this);
		uiModel = fetcher.getUi();
		bundle = getIntent().getExtras();
		type = this.getIntent().getStringExtra("type");
		account = (Login_accountsItem) this.getIntent().getSerializableExtra("account");
		if (getIntent().hasExtra("item")) {
			assettypesModel = (AssettypesModel) getIntent().getSerializableExtra("item");
			subType = assettypesModel.getSubtype();
		} else if (getIntent().hasExtra("accountmodel") && getIntent().hasExtra("holdModel")) {
			accountModel_in = (Login_accountsItem) bundle.getSerializable("accountmodel");
			holdModel_in = (Login_holdingsItem) bundle.getSerializable("holdModel");
			subType = holdModel_in.getProducttype();
			// The holding's product type serves as the subtype for finding the asset-type model;
			// getAssettypesModel may return null, which the check below handles.
			assettypesModel = getAssettypesModel(subType);
			Log.i("----value",String.valueOf(assettypesModel));
		} else if (!getIntent().hasExtra("accountmodel") && getIntent().hasExtra("holdModel")) {
			holdModel_in = (Login_holdingsItem) bundle.getSerializable("holdModel");
			subType = holdModel_in.getProducttype();
			assettypesModel = getAssettypesModel(subType);
			Log.i("----value",String.valueOf(assettypesModel));
		} else {
			DalriLorUtil.logAndToast(this, "暂不可编辑", "AccountAddAccountAct", "e");
			finish();
			return;
		}
		if (assettypesModel == null) {
			DalriLorUtil.logAndToast(this, "暂不可编辑", "AccountAddAccountAct", "e");
			finish();
			return;
		}
		initView();
	}

	/**
	 * 创建视图
	 */
	private void initView() {
		// getAcctype runs first so that the account lists exist before any click can open the
		// picker.
		getAcctype();
		addRightLayoutView(getString(R.string.cp_ok), new View.OnClickListener() {
			public void onClick(View view) {
				submit_OK();
			}
		});

		et_name_layout = (LinearLayout) findViewById(R.id.et_name_layout);
		et_balance_layout = (LinearLayout) findViewById(R.id.et_balance_layout);
		btOK = (Button) findViewById(R.id.next_btn);
		btOK.setText(getString(R.string.cp_ok));
		
		marketValue_tv = (TextView) findViewById(R.id.marketValue_tv);
		now_stock_tv = (TextView) findViewById(R.id.now_stock_tv);
		auto_money = (EditText) findViewById(R.id.auto_money);
		nowStock_money = (EditText) findViewById(R.id.nowStock_money);

		etName = (EditText) findViewById(R.id.et_name);/*产品名称*/
		et_balance = (EditText) findViewById(R.id.et_balance);/*持仓余额*/
		et_account_layout = (LinearLayout) findViewById(R.id.et_account_layout);
		et_account = (EditText) findViewById(R.id.et_account);/*账户*/
		etDate = (EditText) findViewById(R.id.et_date);/*date*/
		cost_hint = (VioletTextEdit) findViewById(R.id.cost_hint);
		money_tv = (TextView) findViewById(R.id.money_title);
		name_tv = (TextView) findViewById(R.id.name_tv);
		cost_name=(TextView) findViewById(R.id.cost_name);//买入成本
		name_img = (ImageView) findViewById(R.id.name_img);
		account_img = (ImageView) findViewById(R.id.account_img);
		account_tv = (TextView) findViewById(R.id.account_tv);
		// Every title and hint comes from the asset-type editor model, so the same layout serves
		// stocks and funds.
		etName.setHint(assettypesModel.getEditorModel().getProductiddesctitle());
		et_balance.setHint(assettypesModel.getEditorModel().getUnitsdesctitle());
		now_stock_tv.setText(assettypesModel.getEditorModel().getPricetitle());
        nowStock_money.setHint(assettypesModel.getEditorModel().getPricedesctitle());
        marketValue_tv.setText(assettypesModel.getEditorModel().getValuetitle());
        auto_money.setHint(assettypesModel.getEditorModel().getValuedesctitle());
        cost_name.setText(assettypesModel.getEditorModel().getCosttitle());
		cost_hint.setHint(assettypesModel.getEditorModel().getCostdesctitle());
		money_tv.setText(assettypesModel.getEditorModel().getUnitstitle());
		name_tv.setText(assettypesModel.getEditorModel().getProductidtitle());
		account_tv.setText(assettypesModel.getAccount().getTitle());
		et_account.setHint(assettypesModel.getAccount().getDesctitle());
		// Editing a holding in a known account: product and account are greyed and locked, units
		// and cost are prefilled, and a price lookup starts for the product code.
		if (accountModel_in != null && holdModel_in != null) {
			setTitle(getSubtype(holdModel_in));
			etName.setText(holdModel_in.getHpname() + holdModel_in.getProductcode());
			et_account.setText(accountModel_in.getAccountname());
			etName.setClickable(false);
			et_name_layout.setClickable(false);
			name_img.setImageResource(R.drawable.classify_left_greylogo);
			name_tv.setTextColor(getResources().getColor(R.color.text_color2));
			et_account_layout.setClickable(false);
			account_img.setImageResource(R.drawable.classify_left_greylogo);
			account_tv.setTextColor(getResources().getColor(R.color.text_color2));
			et_account.setClickable(false);
			etName.setTextColor(Color.BLACK);
			et_account.setTextColor(Color.BLACK);
			et_balance.setText(holdModel_in.getUnits());
			cost_hint.setText(holdModel_in.getCost());
			Log.i("cheshilujing", "账户不空");
			getMarketValue(holdModel_in.getProductcode());
		} else if (accountModel_in == null && holdModel_in != null) {
			setTitle(getSubtype(holdModel_in));
			etName.setText(holdModel_in.getHpname() + holdModel_in.getProductcode());
			etName.setClickable(false);
			name_img.setImageResource(R.drawable.classify_left_greylogo);
			name_tv.setTextColor(getResources().getColor(R.color.text_color2));
			et_name_layout.setClickable(false);
			et_account.setClickable(true);
			getMarketValue(holdModel_in.getProductcode());
			et_account.setOnClickListener(this);
			et_account_layout.setOnClickListener(this);
			Log.i("cheshilujing", "账户空");
		} else {
			if ("add".equals(type)) {
				setTitle("添加一笔" + assettypesModel.getName());
			} else {
				setTitle(assettypesModel.getName() + "持仓修改");
			}
			etName.setOnClickListener(this);
			et_name_layout.setOnClickListener(this); 
			et_account.setOnClickListener(this);
			et_account_layout.setOnClickListener(this);
		}
		
		// Recomputes market value whenever units change, using the price shown at that moment. For
		// example, units "100" and price "3.25" go to multiply2("100", "3.25"). A placeholder
		// price gives "---", and an empty price field leaves market value untouched.
		et_balance.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start,
										int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
											int count, int after) {
			}

			public void afterTextChanged(Editable editable) {
				if (editable.length() == 0) {
					auto_money.setText("");
				} else {
					String value = nowStock_money.getText().toString();
					if (!"".equals(value)) {
						if ("---".equals(value)) {
							auto_money.setText("---");
						} else if("自动获取失败".equals(value)){
							auto_money.setText("---");
						} else {
							auto_money.setText(DecimalMathUtils.multiply2(editable.toString(), value));
						}
					}
				}
			}
		});

		btOK.setOnClickListener(this);
		etDate.setOnClickListener(this);
		et_balance_layout.setOnClickListener(this);
		// An account passed as "account" preselects and locks the account field and seeds all four
		// selection strings, so the picker is not needed.
		if(account != null){
			et_account.setText(account.getAccountname());
			lockAccount();
			selectName=account.getAccountname();
			selectType=account.getAcctype();
			selectTypeAccountid=account.getAccountid();
			selectTypeAcctypes=account.getAcctype();
		}
	}
	
	/**
	 * Greys the account row and detaches the account field's click listener, so the picker can no
	 * longer be opened from the field.
	 */
	private void lockAccount() {
		account_tv.setTextColor(getResources().getColor(R.color.text_color2));
		account_img.setImageResource(R.drawable.classify_left_greylogo);
		et_account_layout.setClickable(false);
		et_account.setOnClickListener(null);
	}

	/*
	 * 找到固定的账户列表
	 * 
	 * */
	private void getAcctype() {
		// Without the UI model there is nothing to filter by, so the lists keep their current
		// contents.
		if (uiModel == null) {
			return;
		}
		List<AssettypesModel> assettypes = uiModel.getAssettypes();
		// Accounts come from the current login session's response data, so this chain relies on a
		// logged-in session.
		model = AppInitializer.getInstance().getLoginSession().getLoginResponse().getData().getMore().getAccounts();
		String acctypes = "";
		// The asset type's account options drive the filter: "created" gives the allowed account
		// types, "choice" gives the types for the dialog's type list, and "default" enables the
		// default entry.
		if (assettypesModel != null) {
			List<Map<String, String>> list = assettypesModel.getAccount().getList();
			for (int i = 0; i < list.size(); i++) {
				Map<String, String> map = list.get(i);
				String option = map.get("options");
				if ("created".equals(option)) {
					acctypes = map.get("acctypes");
				}
				if ("choice".equals(option)) {
					otherAcctypes = map.get("acctypes");
				}
				if ("default".equals(option)) {
					isDefault = true;
				}
			}
		} else {
			// Fallback: takes the account types of the asset type whose subtype equals the
			// holding's product type; if several match, the last one wins.
			acctypes="";
			for (int i = 0; i < assettypes.size(); i++) {
				acctypes = holdModel_in.getProducttype().equals(assettypes.get(i).getSubtype()) ? assettypes.get(i).getAcctypes() : acctypes;
			}
		}
		Log.i("账户类型","------"+acctypes);
		typesName.clear();
		accountidList.clear();
		acctypeList.clear();
		types.clear();
		if (model.getAccounts() != null) {
			for (int i = 0; i < model.getAccounts().size(); i++) {
				Login_accountsItem account = new Login_accountsItem();
				account = model.getAccounts().get(i);
				// An account with no type counts as "99999", the same code the default entry uses.
				String acctype=account.getAcctype() !=null? account.getAcctype():"99999";
				// The first two characters of the type must occur somewhere in the allowed string;
				// for example, type "1101" passes when that string contains "11". The id "-1" is
				// always left out.
				if(!acctypes.contains(acctype.substring(0, 2)) || account.getAccountid().equals("-1")){
					continue;
				}
				// Untyped accounts get the id "-3" rather than their own id.
				accountidList.add(acctype.equals("99999")?"-3":account.getAccountid());
				acctypeList.add(acctype);
				typesName.add(account.getAccountname());
				types.add(acctype);
				Log.i("----ceshi--","0000000000--"+acctype+account.getAccountname()+"--"+account.getAccountid()+"--"+account.getAcctype());
				}
			}
		// Adds the default entry when the options ask for it and none is present, and also
		// whenever no account passed the filter. It is added at most once, and the picker list is
		// never left empty.
		if (isDefault && checkDefualt()) {
			addDefaultAccount();
		}		
		if (typesName.size() == 0) {
			addDefaultAccount();
		}
	}
		
	/**
	 * True when no entry in types holds the default code "99999".
	 */
	private boolean checkDefualt() {
		return !types.contains("99999");
	}

	/**
	 * Appends the default entry to all four lists at once to keep them aligned; its id "-3" is the
	 * id also used for entries without a real account id.
	 */
	private void addDefaultAccount() {
		typesName.add("默认账号");
		types.add("99999");
		accountidList.add("-3");
		acctypeList.add("99999");
	}
	
	/**
	 * Handles clicks for the account picker, product search, date picker and confirm button.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.et_account_layout:
			case R.id.et_account:
				closeInput();
				// The first name that differs from the searched product's account name triggers
				// the change, unless that account is already at position 0. Entries whose type
				// equals that account type are removed, and the
				// account is inserted at position 0 with the type "-" plus its type and the id
				// "-3". The loop then stops, so this runs at most once per dialog opening.
				for (int i = 0; i < typesName.size(); i++) {
					if (returnModel != null && returnModel.getNn() != null
							&& !typesName.get(i).equals(returnModel.getNn())
							&& !(returnModel.getNn().equals(typesName.get(0))
									&& ("-" + returnModel.getNa()).equals(types.get(0)))) {
						for (int s = 0; s < types.size(); s++) {
							if (types.get(s).equals(returnModel.getNa())) {
								types.remove(s);
								typesName.remove(s);
								accountidList.remove(s);
								acctypeList.remove(s);
							}
						}
						typesName.add(0, returnModel.getNn());
						types.add(0, "-" + returnModel.getNa());
						accountidList.add(0, "-3");
						acctypeList.add(0, "-" + returnModel.getNa());
						et_account.setText(returnModel.getNn());
						break;
					}
				}
				// Builds one dialog row per account name, with the filled marker on the selected
				// row. When both a holding and its account were passed in, the match is against
				// that account's name, and its index goes into MyDialog.balanceIndex. Otherwise
				// the match is against the text in the account field; both accountIndex branches
				// give the same markers.
				List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < typesName.size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("text", typesName.get(i));
						if (accountModel_in != null && holdModel_in != null) {
						if (!typesName.get(i).equals(accountModel_in.getAccountname())) {
						map.put("img", R.drawable.point_no);
					} else {
						map.put("img", R.drawable.point_yes);
						MyDialog.balanceIndex = i;
					}
					}else{
							if(i == accountIndex){
								if (!typesName.get(i).equals(et_account.getText().toString())) {
									map.put("img", R.drawable.point_no);
								} else {
									map.put("img", R.drawable.point_yes);
								}
							}else{
								if (!typesName.get(i).equals(et_account.getText().toString())) {
									map.put("img", R.drawable.point_no);
								} else {
									map.put("img", R.drawable.point_yes);
								}
							}
						}
					listItem.add(map);
				}
					// The snapshot arrays are taken after the list edits above, so dialog
					// positions line up with them.
					typesaccountnames=typesName.toArray(new String[typesName.size()]);
					typesaccounttypes=types.toArray(new String[types.size()]);
					accountids=accountidList.toArray(new String[accountidList.size()]);
					acctypes=acctypeList.toArray(new String[acctypeList.size()]);
					List<AccounttypesModel> accounttypes = uiModel.getAccounttypes();
					// Only account types listed in otherAcctypes are passed to the dialog.
					accounttypes=newAccounttypes(accounttypes,otherAcctypes);
				MyDialog.showAccountDialog(this, "选择一个账户", 0, listItem, accounttypes,new AdapterView.OnItemClickListener(){
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
							// Both branches read the picked position from the four arrays;
							// position 0 reads index 0, the same as the general case.
							accountIndex=position;
							if(accountIndex!=0){
								selectTypeAcctypes=acctypes[accountIndex];
								selectTypeAccountid=accountids[accountIndex];
								selectName=typesaccountnames[accountIndex];
								selectType=typesaccounttypes[accountIndex];
							}else{
								selectTypeAcctypes=acctypes[0];
								selectTypeAccountid=accountids[0];
								selectName=typesaccountnames[0];
								selectType=typesaccounttypes[0];
							}
							et_account.setText(selectName);
							// In edit mode, the passed account's name is also changed, so the next
							// opening marks the new choice and addAccount sends the new name.
							if (accountModel_in != null) {
								accountModel_in.setAccountname(selectName);
							}
						MyDialog.hideDialog();
					}
				});
				break;
			case R.id.et_name_layout:
			case R.id.et_name:/*输入产品名称的搜索框*/
				closeInput();
				// The subtype limits what is searched; the chosen product returns through
				// onActivityResult under REQUEST_CODE.
				Intent intent = new Intent(this, SearchActivity.class);
				intent.putExtra("subtype", assettypesModel.getSubtype());
				intent.putExtra("type", "search");
				intent.putExtra("title", assettypesModel.getEditorModel().getSearchtitle());
				intent.putExtra("tip", assettypesModel.getEditorModel().getSearchtip());
				this.startActivityForResult(intent, REQUEST_CODE);
				break;
			case R.id.et_date:/*买入日期*/
				closeInput();
				// Writes the date as year-month-day with zero padding; the picker's month is
				// 0-based, so monthOfYear 2 and dayOfMonth 5 become "-03-05".
				new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						String month;
						if (monthOfYear + 1 < 10) {
							month = "0" + (monthOfYear + 1);
						} else {
							month = "" + (monthOfYear + 1);
						}
						String day;
						if (dayOfMonth < 10) {
							day = "0" + dayOfMonth;
						} else {
							day = "" + dayOfMonth;
						}
						etDate.setText(year + "-" + month + "-" + day);
					}
				}, 2015, 0, 1).show();
				break;
			case R.id.next_btn:/*确定修改*/
				submit_OK();
				break;
			default:
				break;
		}
	}


	/**
	 * 保存修改资产信息
	 */
	final void submit_OK() {
		closeInput();
		// Name, units and account must be non-blank after trimming; date and cost are optional and
		// sent as they are.
		if (!etName.getText().toString().trim().equals("")
				&&!et_balance.getText().toString().trim().equals("")
				&& (!et_account.getText().toString().trim().equals(""))) {
			addAccount();//判断是否填写完整
		} else {
			Toast.makeText(this, "请正确填写账户信息", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 提交账户信息（股票）
	 */
	static ProgressBarDialog dialog = null;
	/**
	 * Receives the submit result on the main thread. What 1 refreshes accounts, sets the
	 * "gengxingshuju" preference to "yes", returns RESULT_OK and finishes. What 2 shows the
	 * server's error text and keeps the form open. Both dismiss the progress dialog, which is a
	 * static field shared by every instance of this activity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
					AccountManager.getInstance().refresh(AccountAddStockAct.this);
					PreferenceStore.putString(AccountAddStockAct.this, "gengxingshuju", "yes");
					SingleToast.getInstance().showToast("提交成功");
					dialog.dismiss();
					Intent intent = new Intent();
					AccountAddStockAct.this.setResult(RESULT_OK, (intent));
					AccountAddStockAct.this.finish();
				break;
			case 2:
				Toast.makeText(AccountAddStockAct.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				break;
			default:
				break;

			}
		}
	};

	/**
	 * Shows the progress dialog unless the activity is finishing. It then builds the account with
	 * its single holding on a new thread and posts it with the "update" action; the form fields
	 * are read on that thread.
	 */
	private void addAccount() {
		if (!this.isFinishing()) {
			dialog = new ProgressBarDialog(this, R.style.MyDialogTheme);
			dialog.show();
		}

		new Thread(new Runnable() {
			public void run() {
				Login_accountsItem loginAccountsItem = new Login_accountsItem();// 账户

				Login_holdingsItem loginHoldingsItem = new Login_holdingsItem();// 持仓
				List<Login_holdingsItem> hld = new ArrayList<Login_holdingsItem>();
				/*有账户和持仓*/
				if (accountModel_in != null && holdModel_in != null) {
					loginHoldingsItem.setHpid(holdModel_in.getHpid());
					loginHoldingsItem.setProducttype(holdModel_in.getProducttype());
					loginHoldingsItem.setProductcode(holdModel_in.getProductcode());
					loginHoldingsItem.setHpname(holdModel_in.getProductname());
					loginAccountsItem.setAcctype(accountModel_in.getAcctype());
					loginAccountsItem.setAcctypeid(accountModel_in.getAcctypeid());
					loginAccountsItem.setAccountname(accountModel_in.getAccountname());
					loginAccountsItem.setAccountid(accountModel_in.getAccountid());
					loginAccountsItem.setSubtype(accountModel_in.getSubtype());
					loginAccountsItem.setCash(accountModel_in.getCash());
					/*有持仓无账户*/
				} else if (accountModel_in == null && holdModel_in != null) {
					loginHoldingsItem.setHpid(holdModel_in.getHpid());
					loginHoldingsItem.setProducttype(holdModel_in.getProducttype());
					loginHoldingsItem.setProductcode(holdModel_in.getProductcode());
					loginHoldingsItem.setHpname(holdModel_in.getProductname());
					loginAccountsItem.setAcctype(selectTypeAcctypes);
					loginAccountsItem.setAcctypeid(selectType);
					loginAccountsItem.setAccountname(selectName);
					loginAccountsItem.setAccountid(selectTypeAccountid);
					loginAccountsItem.setSubtype("22");
				} else {/*无账户无持仓*/
					loginHoldingsItem.setHpid("");
					loginHoldingsItem.setProducttype(returnModel.getSt());
					loginHoldingsItem.setProductcode(returnModel.getPc());
					loginHoldingsItem.setHpname(returnModel.getPn());
					loginAccountsItem.setAcctype(selectTypeAcctypes);
					loginAccountsItem.setAcctypeid(selectType);
					loginAccountsItem.setAccountname(selectName);
					loginAccountsItem.setAccountid(selectTypeAccountid);
					loginAccountsItem.setSubtype("22");
				}
				// Dashes are stripped, so year-month-day text becomes an eight-digit string; an
				// empty date stays empty.
				loginHoldingsItem.setBuydate(etDate.getText().toString().trim().replace("-", ""));
				loginHoldingsItem.setUnits(et_balance.getText().toString().trim());
				loginHoldingsItem.setCost(cost_hint.getEditText());
				hld.add(loginHoldingsItem);
				loginAccountsItem.setHoldings(hld);

				AccountApi account = new AccountApi(AccountAddStockAct.this);
				// postAccount blocks this worker thread, and its boolean picks which handler
				// message is sent.
				boolean updateSuc = account.postAccount(loginAccountsItem, "update", "");
				if (updateSuc) {
					handler.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					msg.obj = account.httpPostRequest.getErrorDesc();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 键盘隐藏
	 */
	EditText et_account;
	/**
	 * Hides the soft keyboard before a dialog or screen opens; when peekDecorView returns null,
	 * nothing is done.
	 */
	private void closeInput() {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Only handles results carrying REQUEST_CODE and RESULT_CODE. A "modle" extra is a searched
	 * product: a missing subtype is filled from this screen's subtype, and its account name and
	 * type, if any, preselect an account with id "-3". Any other result must carry an
	 * "accountmodle" account option. Either way the account data is refreshed afterwards.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			if (data.hasExtra("modle")) {
				returnModel = (ProductsDataModel) data.getSerializableExtra("modle");
				if (returnModel.getSt() == null) {
					returnModel.setSt(subType);
				}
				etName.setText(returnModel.getPn() + returnModel.getPc()); // 回显产品名称和搜索的产品code
				getMarketValue(returnModel.getPc());
				if (returnModel.getNn() != null && !"".equals(returnModel.getNn())) {
					et_account.setText(returnModel.getNn());
					// In the search case, both the account type and the type carry the "-" prefix.
					selectTypeAcctypes = "-" + returnModel.getNa();
					selectTypeAccountid = "-3";
					selectName = returnModel.getNn();
					selectType = "-" + returnModel.getNa();
				}
			} else {
				optionModel = (AcctypeOptionsModel) data.getSerializableExtra("accountmodle");
				et_account.setText(optionModel.getName());
				selectTypeAcctypes = "-" + optionModel.getAcctype();
				selectTypeAccountid = "-3";
				selectName = optionModel.getName();
				// Unlike the search case, selectType keeps the bare option type, while
				// selectTypeAcctypes gets the "-" prefix.
				selectType = optionModel.getAcctype();
			}
			listAccount();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 获取当前市价
	 */
	private void getMarketValue(String code) {
		// Fund subtypes ("22" or "fund") use the fund detail API and "11" uses the stock quote;
		// any other subtype fetches nothing and leaves the price field as it is.
		if ("22".equals(subType) || "fund".equals(subType)) {
			getFundMarketValue(code);
		} else if ("11".equals(subType)) {
			getStockMarketValue(code);
		}
	}

	private void getStockMarketValue(String code) {
		// Adds a market prefix to the code before appending it to the quote request. The callbacks
		// run off the main thread, so every view update goes through runOnUiThread.
		code = CommonUtils.addMarketPrefix(code);
		OkHttpClient client = new OkHttpApiClient("", this).getClient();
		Request request = new Request.Builder().url("http://hq.sinajs.cn/list=" + code).build();
		Call call = client.newCall(request);
		Callback callback = new Callback() {

			@Override
			public void onFailure(Call failedCall, IOException e) {
				LogUtils.e("提示:" + failedCall.toString());
				AccountAddStockAct.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						nowStock_money.setText("自动获取失败");
					}
				});
			}

			@Override
			public void onResponse(Call responseCall, Response response) throws IOException {
				final String content = response.body().string();
				AccountAddStockAct.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							// The reply is comma-separated, and a single field means no data.
							// Field 3 is shown as the price unless parsePercent of it is zero, in
							// which case field 2 is shown. Any parse error, including a
							// non-numeric value in the multiply, sets both fields to "---".
							String[] datas = content.split(",");
							if (datas.length != 1) {
								double winDelta = CommonUtils.parsePercent(datas[3]);
								if (winDelta == 0) {
									nowStock_money.setText(datas[2]);
								} else {
									nowStock_money.setText(datas[3]);
								}

								if (!"".equals(et_balance.getText().toString())) {
									BigDecimal first_money = new BigDecimal(et_balance.getText().toString());
									BigDecimal second_money = new BigDecimal(nowStock_money.getText().toString());
									// Computes market value with BigDecimal and shows it as a
									// double string; for example, 100 times 3.25 shows "325.0".
									auto_money.setText(first_money.multiply(second_money).doubleValue() + "");
								}
							} else {
								nowStock_money.setText("---");
								auto_money.setText("---");
							}

						} catch (Exception e) {
							nowStock_money.setText("---");
							auto_money.setText("---");
							LogUtils.e("数据出错");
						}
					}
				});
			}
		};
		call.enqueue(callback);

	}

	/**
	 * Runs the fund detail query on the app's task executor and passes the outcome to
	 * fundMarketHandler; the detail model travels through the fundModel field, not the message.
	 */
	private void getFundMarketValue(final String productCode) {
		AppInitializer.getInstance().getTaskExecutor().execute(new Runnable() {

			@Override
			public void run() {
				FundTradeApi fundTradeApi = new FundTradeApi(AccountAddStockAct.this);
				// The product type is sent as "22" even when this screen's subtype is "fund".
				boolean isSuc = fundTradeApi.queryProductDetail(productCode, "22", "");
				if (isSuc) {
					fundModel = fundTradeApi.getFundDetails();
					fundMarketHandler.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = fundTradeApi.requestClient.getErrorMessage();
					fundMarketHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * A non-empty net value becomes the price and, when units are filled, sets the market value. A
	 * missing value or a failed query shows "---" in both fields; the error text carried by what 2
	 * is not displayed.
	 */
	Handler fundMarketHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (fundModel != null && fundModel.getNetvalue() != null && !"".equals(fundModel.getNetvalue())) {
					nowStock_money.setText(fundModel.getNetvalue());
					if (!"".equals(et_balance.getText().toString())) {
						auto_money.setText(DecimalMathUtils.multiply2(et_balance.getText().toString(),
								fundModel.getNetvalue()));
					}
				} else {
					nowStock_money.setText("---");
					auto_money.setText("---");
				}
				break;
			case 2:
				nowStock_money.setText("---");
				auto_money.setText("---");
				break;
			default:
				break;

			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Dismisses the static progress dialog so it does not outlive this activity's window.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Builds the screen title from the holding's product type: "21" money fund, "22" open fund,
	 * "11" stock, and "fund" split by whether cailinitype is "1". An unknown type leaves only the
	 * prefix or suffix. "添加一笔" is prefixed when type is "add"; otherwise "持仓修改" is appended.
	 */
	private String getSubtype(Login_holdingsItem holdModel) {
		String subType = "";
		if (holdModel.getProducttype().equals("21")) {
			subType = "货币基金";
		} else if (holdModel.getProducttype().equals("22")) {
			subType = "开放基金";
		} else if (holdModel.getProducttype().equals("11")) {
			subType = "股票";
		} else if (holdModel.getProducttype().equals("fund")) {
			if("1".equals(holdModel.getCailinitype())) {
				subType = "货币基金";
			} else {
				subType = "开放基金";
			}
		}
		if ("add".equals(type)) {
			subType = "添加一笔" + subType;
		} else {
			subType += "持仓修改";
		}
		return subType;
	}
	private void listAccount() {
		// Asks AccountManager to refresh the account data for this context.
		AccountManager.getInstance().refresh(this);
	}
	/**
	 * EventBus delivers LoginAccountsHolder events on the main thread, and each one rebuilds the
	 * four account lists.
	 */
	public void onEventMainThread(LoginAccountsHolder holder) {
		getAcctype();
	}
	
	/**
	 * Keeps each account type whose acctype appears in the comma-separated string, in list order.
	 * An empty string splits into one empty token, so only an empty acctype would match. A type
	 * listed twice in the string is added twice.
	 */
	private List<AccounttypesModel> newAccounttypes(List<AccounttypesModel> list,String acctypes){
		List<AccounttypesModel> listNew=new ArrayList<AccounttypesModel>();
		String[] acctypesList=acctypes.split(",");
			for(int l=0;l<list.size();l++){
				String type=list.get(l).getAcctype();
				for(int k=0;k<acctypesList.length;k++){
					if(acctypesList[k].equals(type)){
						listNew.add(list.get(l));
					}
				}	
		}
		return listNew;
	}

	/**
	 * Returns the first asset type whose subtype equals type. For "fund", if the first entry does
	 * not match, the entry at index 1 is returned at once, and later entries are not checked.
	 * Returns null when nothing matches or the list is empty.
	 */
	private AssettypesModel getAssettypesModel (String type) {
		for (int i = 0; i < uiModel.getAssettypes().size(); i++) {
			Log.i("====", uiModel.getAssettypes().get(i).toString());
			if (uiModel.getAssettypes().get(i).getSubtype().equals(type)) {
				return uiModel.getAssettypes().get(i);
			} else if (type.equals("fund")) {
				AssettypesModel model = uiModel.getAssettypes().get(1);
				return model;
			}
		}
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports page resume to the analytics agent, paired with the pause report in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
