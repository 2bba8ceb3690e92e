/*
 * Screen for adding or editing one fixed-term holding. It first resolves an asset-type description
 * from the intent extras, fills labels and hints from that description's editor model, and builds
 * the selectable accounts from the logged-in session. Picker dialogs for rate, period, refund
 * method, account and buy date write the visible fields and the shared selection fields; in edit
 * mode they also write the incoming holding object. Submitting checks the required fields, then
 * addAccount builds account and holding objects on a worker thread and posts them through
 * AccountApi. A main-thread Handler then dismisses the progress dialog and either finishes the
 * screen or shows the error.
 */
package com.dalrilor.views.activity;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.api.AccountApi;
import com.dalrilor.base.api.model.AccounttypesModel;
import com.dalrilor.base.api.model.AcctypeOptionsModel;
import com.dalrilor.base.api.model.AssettypesModel;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.login.AccountManager;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginMoreAccounts;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.CommonUtils;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.widget.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AccountAddRegularlyAct extends BaseActivityTopBar implements
		OnClickListener {

	private Bundle bundle;
	private Login_accountsItem account;
	private Button next_btn;
	private UiModel uiModel;
	private String type;
	AssettypesModel assettypesModel;
	/**
	 * Static, so one progress dialog reference is shared by every instance of this screen.
	 * addAccount creates it; the handler and onDestroy dismiss it.
	 */
	static ProgressBarDialog dialog = null;
	private String subType;
	EditText refund_desc;
	EditText remarks_desc;
	private TextView cash_tv,rate_tv,dayline_tv,date_tv,account_tv,refund_title;
	private LinearLayout ll_rate_layout,et_date_layout,et_account_layout,refund_layout,ll_dayline_layout,p2p_exclusive;
	Login_accountsItem accountModel_in;
	Login_holdingsItem holdModel_in;
	VioletTextEdit etCash;
	EditText et_rate,et_account,etDate,etDayline;
	private ImageView account_img;
	/**
	 * Together with REQUEST_CODE, onActivityResult accepts a child screen's result only when both
	 * codes match.
	 */
	final int RESULT_CODE = 200;
	final int REQUEST_CODE = 1;
	private LoginMoreAccounts model = null;
	Login_accountsItem accountModel;
	Login_holdingsItem holdModel;
	/**
	 * accountidList, acctypeList, typesName and types stay index-aligned. getAcctype and
	 * addDefaultAccount always append one entry to each, and accountDialog turns them into arrays
	 * read by the same position.
	 */
	private List<String> accountidList = new ArrayList<String>();
	private List<String> acctypeList = new ArrayList<String>();
	private List<String> typesName = new ArrayList<String>();
	private List<String> types = new ArrayList<String>();
	/**
	 * Current account choice. It is set from the "account" extra, the account dialog or
	 * onActivityResult, and addAccount reads it for new holdings.
	 */
	String selectTypeAccountid = "", selectTypeAcctypes = "",selectTypeName="",selectTypeId = "";
	/**
	 * For rate and period below, the Id is either an option key or "other" for a typed value. An
	 * empty Id means no dialog choice was made, so addAccount falls back to the edited holding's
	 * stored value.
	 */
	String selectRateName = "",selectRateId = "";
	String selectPeriodName = "",selectPeriodId = "";
	/**
	 * Rows marked as selected when a dialog reopens in add mode; -1 means none and is also set
	 * after a typed custom value. refundIndex starts at 0 to match the default picked in
	 * setDefault.
	 */
	int accountIndex = -1,rateIndex = -1,periodIndex = -1,refundIndex=0;
	String[] typesaccountnames, typesaccounttypes, accountids,acctypes;
	private boolean isDefault;
	/**
	 * Comma-separated acctypes from the account list's "choice" entry; accountDialog uses it to
	 * filter the uiModel account types it offers.
	 */
	private String otherAcctypes = "";
	/**
	 * Refund labels and keys, index-aligned, filled by setDefault with every option except
	 * "other".
	 */
	List<String> refundname = new ArrayList<String>();
	List<String> refundvalue = new ArrayList<String>();
	/**
	 * Set only in onActivityResult. When it is non-null, addAccount sends its name and a
	 * "-"-prefixed acctype instead of the chosen existing account.
	 */
	AcctypeOptionsModel optionModel;
	/**
	 * Refund key sent for new holdings. It starts as the first option or the edited holding's
	 * refund and is changed by the refund dialog.
	 */
	String defaultRefund;
	@TargetApi(14)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_addregularly);
		uiModel = UiModel.getInstance();
		 bundle = getIntent().getExtras();
		 // A passed "account" is later preselected and locked; a "type" of "add" selects the add
		 // title.
		 account = (Login_accountsItem) getIntent().getSerializableExtra("account");
		 type = getIntent().getStringExtra("type");

		// Three entry modes. "item" carries the asset type directly. Both "accountmodel" and
		// "holdModel" mean a full edit. "holdModel" alone edits a holding without account data.
		// The last two look up the asset type by the holding's product type.
		if(getIntent().hasExtra("item")){//添加
			 assettypesModel = (AssettypesModel) getIntent().getSerializableExtra("item");
			 subType  = assettypesModel.getSubtype();
		}else if(getIntent().hasExtra("accountmodel")&&getIntent().hasExtra("holdModel")){//账户持仓2个都有  修改
			 accountModel_in = (Login_accountsItem) bundle.getSerializable("accountmodel");
			 holdModel_in = (Login_holdingsItem) bundle.getSerializable("holdModel");
			 subType  = holdModel_in.getProducttype();
			 assettypesModel = getAssettypesModel(subType);
		}else if(!getIntent().hasExtra("accountmodel")&&getIntent().hasExtra("holdModel")){//只有持仓
			 holdModel_in = (Login_holdingsItem) bundle.getSerializable("holdModel");
			 subType  = holdModel_in.getProducttype();
			 assettypesModel = getAssettypesModel(subType);
		}else{
			DalriLorUtil.showMessage(this, "暂不可编辑", "AccountAddAccountAct", "e");
			finish();
		}
		// Catches both the unmatched-extras case and a failed lookup. Returning here keeps
		// initView from dereferencing a null model.
		if(assettypesModel ==null || assettypesModel.equals(null)){
			DalriLorUtil.showMessage(this, "暂不可编辑", "AccountAddRegularlyAct", "e");
			finish();
			return;
		}
		initView();
	}
	private void initView() {
		// Must run before any dialog opens, since it fills the account lists the account dialog
		// reads.
		getAcctype();
		addRightLayoutView(getString(R.string.cp_ok),new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit_OK();
			}
		});
		p2p_exclusive = (LinearLayout) findViewById(R.id.p2p_exclusive);
		ll_rate_layout = (LinearLayout) findViewById(R.id.ll_rate_layout);
		ll_dayline_layout = (LinearLayout) findViewById(R.id.ll_dayline_layout);
		et_date_layout = (LinearLayout) findViewById(R.id.et_date_layout);
		et_account_layout = (LinearLayout) findViewById(R.id.et_account_layout);
		refund_layout = (LinearLayout) findViewById(R.id.refund_layout);
		next_btn = (Button) findViewById(R.id.next_btn);
		et_account = (EditText) findViewById(R.id.et_account);
		etCash = (VioletTextEdit) findViewById(R.id.et_cash);
		et_rate = (EditText) findViewById(R.id.et_rate);
		etDayline = (EditText) findViewById(R.id.et_dayline);
		etDate = (EditText) findViewById(R.id.et_date);
		cash_tv =  (TextView) findViewById(R.id.cash_tv);
		rate_tv =  (TextView) findViewById(R.id.rate_tv);
		dayline_tv =  (TextView) findViewById(R.id.dayline_tv);
		date_tv =  (TextView) findViewById(R.id.date_tv);
		account_tv = (TextView) findViewById(R.id.account_tv);
		account_img = (ImageView) findViewById(R.id.account_img);
		refund_title = (TextView) findViewById(R.id.refund_title);
		refund_desc = (EditText) findViewById(R.id.refund_desc);
		remarks_desc = (EditText) findViewById(R.id.remarks_desc);
		if ("add".equals(type)) {
			setTitle("添加一笔" + assettypesModel.getName());
		} else {
			if(holdModel_in !=null){
				setTitle(holdModel_in.getHpname()+"持仓修改");
			}else{
				setTitle(assettypesModel.getName()+"持仓修改");
			}
		}
		// The P2P-only section stays visible only when subType is "32".
		if(!"32".equals(subType)){//P2P
			p2p_exclusive.setVisibility(View.GONE);
		}
		next_btn.setText(getString(R.string.cp_ok));
		refund_title.setText(assettypesModel.getEditorModel().getRefundtitle());
		refund_desc.setHint(assettypesModel.getEditorModel().getRefunddesctitle());
		etDayline.setHint(assettypesModel.getEditorModel().getPerioddesctitle());
		et_rate.setHint(assettypesModel.getEditorModel().getYearratedesctitle());
		etCash.setHint(assettypesModel.getEditorModel().getCostdesctitle());
		etDate.setHint(assettypesModel.getEditorModel().getBuydatedesctitle());
		cash_tv.setText(assettypesModel.getEditorModel().getCosttitle());
		rate_tv.setText(assettypesModel.getEditorModel().getYearratetitle());
		dayline_tv.setText(assettypesModel.getEditorModel().getPeriodtitle());
		date_tv.setText(assettypesModel.getEditorModel().getBuydatatitle());
		account_tv.setText(assettypesModel.getAccount().getTitle());
		et_account.setHint(assettypesModel.getAccount().getDesctitle());

		// Full edit mode prefills every field from the incoming account and holding, then locks
		// the account. Otherwise the account field and its row open accountDialog.
		if (accountModel_in != null  && holdModel_in != null) {//有账户和持仓
			et_account.setText(accountModel_in.getAccountname());
			etDayline.setText(holdModel_in.getPerioddata());
			etCash.setText(holdModel_in.getCost());
			et_rate.setText(holdModel_in.getYearratedata());
			etDate.setText(CommonUtils.formatDate(holdModel_in.getBuydate()));
			refund_desc.setText(holdModel_in.getRefunddata());
			remarks_desc.setText(holdModel_in.getHpname());
			lockAccount();
		} else {
			et_account.setClickable(true);
			et_account.setOnClickListener(this);
			et_account_layout.setOnClickListener(this);
		}

		next_btn.setOnClickListener(this);
		et_rate.setOnClickListener(this);
		ll_rate_layout.setOnClickListener(this);
		ll_dayline_layout.setOnClickListener(this);
		etDayline.setOnClickListener(this);
		etDate.setOnClickListener(this);
		et_date_layout.setOnClickListener(this);
		refund_layout.setOnClickListener(this);
		refund_desc.setOnClickListener(this);
		
		// A passed account is copied into the selection fields, so addAccount can use it without
		// the account dialog ever being opened.
		if (account != null) {
			et_account.setText(account.getAccountname());
			lockAccount();
			selectTypeName = account.getAccountname();
			selectTypeId = account.getAcctype();
			selectTypeAccountid = account.getAccountid();
			selectTypeAcctypes = account.getAcctype();
		}
		// Runs last because it writes into refund_desc, which is bound above.
		setDefault();
		}
	/**
	 * Builds the refund options from the editor model's map, skipping "other"; their order follows
	 * the map's key iteration. In add mode the first option becomes the default, and in edit mode
	 * the holding's stored key and label are used. If the map is null, the lists stay empty and
	 * defaultRefund stays null.
	 */
	private void setDefault() {
		Map refundoptions2 = assettypesModel.getEditorModel().getRefundoptions2();
		if(refundoptions2!=null){
			Iterator iter = refundoptions2.keySet().iterator();
			while(iter.hasNext()){
				Object key = iter.next();
				if(!"other".equals(key)){
					refundname.add((String) refundoptions2.get(key));
					refundvalue.add((String) key);
				}
			}
			if(holdModel_in == null){
				defaultRefund = refundvalue.get(0);
				refund_desc.setText(refundname.get(0));
			}else{
				defaultRefund = holdModel_in.getRefund();
				refund_desc.setText(holdModel_in.getRefunddata());
			}
		}
	}

	/**
	 * Greys the account row and drops its click handling, so a preset account cannot be changed
	 * from this screen.
	 */
	private void lockAccount(){
		 account_tv.setTextColor(getResources().getColor(R.color.text_color2));
		 account_img.setImageResource(R.drawable.classify_left_greylogo);
		 et_account_layout.setClickable(false);
		 et_account.setOnClickListener(null);
	}
	/**
	 * Reads the asset type's account entries first. "created" lists the acctypes whose existing
	 * accounts may be offered, "choice" feeds otherAcctypes, and "default" allows a default entry.
	 * Then each session account whose first two acctype characters occur in the created string,
	 * and whose id is not "-1", is appended. For example, created "1020,3010" admits an acctype
	 * "1021" because "10" occurs in it.
	 */
	private void getAcctype() {
		if(uiModel !=null){
			model = AppInitializer.getInstance().getLoginSession().getLoginResult().getData().getMore().getAccounts();
			List<Map<String, String>> list = assettypesModel.getAccount().getList();
			String created = "";
			for (int i = 0; i < list.size(); i++) {
				Map<String, String> map = list.get(i);
				String option = map.get("options");
				if("created".equals(option)){
					created =  map.get("acctypes");
				} 
				if("choice".equals(option)){
					otherAcctypes = map.get("acctypes");
				}
				if("default".equals(option)){
					isDefault =  true;
				}
			}
		
			typesName.clear();
			accountidList.clear();
			acctypeList.clear();
			types.clear();
			if (model.getAccounts() != null) {
				for (int i = 0; i < model.getAccounts().size(); i++) {
					Login_accountsItem item = new Login_accountsItem();
					item = model.getAccounts().get(i);	
					String acctype = "";
					// An account without an acctype is treated as "99999", and its id is sent as
					// "-3".
					if(item.getAcctype() != null){
						acctype = item.getAcctype();
					}else{
						acctype = "99999";
					}
						if ((created.contains(acctype.substring(0, 2)))&&!item.getAccountid().equals("-1")) { // 根据大类判断是否可显示
							accountidList.add(acctype.equals("99999") ? "-3" : item.getAccountid());
							acctypeList.add(acctype);
							typesName.add(item.getAccountname());
							types.add(item.getAcctype());
						}
					
				}
			}

			// A default entry is added only when allowed and none exists yet. If nothing matched
			// at all, one is added anyway, so the account dialog never opens empty.
			if(isDefault){
				 if(checkDefualt()){
					 addDefaultAccount();
				 }
			}
			
			if(typesName.size() == 0){
				addDefaultAccount();
			}
		}
	}

	/**
	 * True while no "99999" entry is in the list, which keeps the default account from being added
	 * twice.
	 */
	private boolean checkDefualt(){
		 return !types.contains("99999");
	}
	/**
	 * Appends one aligned entry to each of the four lists, using the same "-3" id and "99999"
	 * acctype as accounts without a type.
	 */
	private void addDefaultAccount() {
		typesName.add("默认账号");
		types.add("99999");
		accountidList.add("-3");
		acctypeList.add("99999");
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.et_date:
		case R.id.et_date_layout:
			CommonUtils.hideSoftInput(this);
			dateDialog();
			break;
		case R.id.et_rate:
		case R.id.ll_rate_layout:
			CommonUtils.hideSoftInput(this);
			rateDialog();
			break;
    	case R.id.et_dayline:
    	case R.id.ll_dayline_layout:
    		CommonUtils.hideSoftInput(this);
    		periodDialog();
            break;
		case R.id.et_account:
		case R.id.et_account_layout:
			CommonUtils.hideSoftInput(this);
			accountDialog();
			break;
		case R.id.refund_layout:
		case R.id.refund_desc:
			refundDialog();
			break;
		case R.id.next_btn:
			submit_OK();
			break;
		}
	}
	/**
	 * Subtype "99" needs only an account. Every other subtype also needs rate, period and buy
	 * date. Cost and remarks are not checked here.
	 */
	final void submit_OK(){
		CommonUtils.hideSoftInput(this);
		if(assettypesModel.getSubtype().equals("99")){
			if(et_account.getText().toString().trim().equals("")){
				SingleToast.getInstance().showToast(getString(R.string.please_fill_in_the_account_information));
			}else{
				addAccount();
			}
		}else{
			if(et_account.getText().toString().trim().equals("")||et_rate.getText().toString().trim().equals("")||etDayline.getText().toString().trim().equals("")||etDate.getText().toString().trim().equals("")){
				SingleToast.getInstance().showToast(getString(R.string.please_fill_in_the_account_information));
			}else{
				addAccount();
			}
		}
	}
	/**
	 * Defaults to today. In full edit mode the holding's buy date is read as an eight-digit
	 * string: four digits of year, then month, then day. The month is lowered by one because the
	 * picker counts months from 0.
	 */
	private void dateDialog() {
		Time time = new Time();
		time.setToNow();
		int year = time.year;
		int month = time.month;
		int day = time.monthDay;
		if(accountModel_in !=null && holdModel_in !=null ){
			String date = holdModel_in.getBuydate();
			year = Integer.parseInt(date.substring(0,4));
			month = Integer.parseInt(date.substring(4,6))-1;
			day = Integer.parseInt(date.substring(6,8));
		}
		DatePickerDialog dialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month,
					int day) {
				// Converts the 0-based picker month back and zero-pads to yyyy-MM-dd, e.g. month
				// index 2 and day 5 give "-03-05". addAccount later strips the dashes.
				String monthResult = month+1 < 10 ? "0"+(month+1): ""+(month+1);
				String dayResult = day < 10? "0"+day:""+day;
				etDate.setText(year + "-"+ monthResult + "-" + dayResult);
			}
		}, year, month, day);
		dialog.show();
	}

	/**
	 * First refreshes the holding's refund label from its stored key. In full edit mode the row
	 * whose label matches is marked, recorded in MyDialog.balanceIndex and written back as the
	 * key. Otherwise the row at refundIndex is marked.
	 */
	private void refundDialog() {
		if(holdModel_in!=null){
			 String refund = holdModel_in.getRefund();
			 for(int i=0;i<refundvalue.size();i++){
				 if(refundvalue.get(i).equals(refund)){
					 holdModel_in.setRefunddata(refundname.get(i));
				 }
			 }
		 }
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < refundname.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", refundname.get(i));
			if (accountModel_in != null && holdModel_in != null) {
				if(refundname.get(i).equals(holdModel_in.getRefunddata())){
					holdModel_in.setRefund(refundvalue.get(i));
					map.put("img", R.drawable.point_yes);
					MyDialog.balanceIndex = i;
				}else{
					map.put("img", R.drawable.point_no);
				}
			}else{
				if (i == refundIndex) {
					map.put("img", R.drawable.point_yes);
				} else{
					map.put("img", R.drawable.point_no);
				}
			}
			list.add(map);
		}
		MyDialog.showItemDialog(this, "选择"+assettypesModel.getEditorModel().getRefundtitle(),list, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position,long id) {
				// A tap updates the visible text, defaultRefund (sent for new holdings) and, when
				// editing, the holding itself.
				refundIndex = position;
				refund_desc.setText(refundname.get(position));
				defaultRefund = refundvalue.get(position);
				if(holdModel_in!=null){
					holdModel_in.setRefund(refundvalue.get(position));
					holdModel_in.setRefunddata(refundname.get(position));
				}
				MyDialog.hideDialog();
			}
				   
		});
	}

	/**
	 * MyDialog.def_str preloads the input box with the current period minus "天". It is cleared
	 * when the current text equals a preset label, so only custom values appear there. The "other"
	 * key supplies the input label and extends the title instead of becoming a row. list holds
	 * labels and list1 the aligned keys.
	 */
	private void periodDialog() {
		MyDialog.def_str = etDayline.getText().toString().replace("天", "");
		Map periodoptions2 = assettypesModel.getEditorModel().getPeriodoptions2();
		List  list = new ArrayList();
		List  list1 = new ArrayList();
		String inputTitle ="";
		StringBuffer title = new StringBuffer("选择");
		Iterator iter = periodoptions2.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			if("other".equals(key)){
				inputTitle = (String) periodoptions2.get(key);
				title.append("或填写");
				continue;
			}
			if(((String) periodoptions2.get(key)).equals(etDayline.getText().toString())){
				MyDialog.def_str = "";
			}
			list.add(periodoptions2.get(key));
			list1.add(key);
		}
		 // Refreshes the holding's period label from its stored key, so the row match below
		 // compares against current option labels.
		 if(holdModel_in!=null){
			 String period = holdModel_in.getPeriod();
			 for(int i=0;i<list1.size();i++){
				 if(list1.get(i).equals(period)){
					 holdModel_in.setPerioddata((String) list.get(i));
				 }
			 }
		 }
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", list.get(i));
			if (accountModel_in != null && holdModel_in != null) {
				if(((String)list.get(i)).equals(holdModel_in.getPerioddata())){
					holdModel_in.setPeriod((String)list1.get(i));
					map.put("img", R.drawable.point_yes);
					MyDialog.balanceIndex = i;
					MyDialog.def_str = "";
				}else{
					map.put("img", R.drawable.point_no);
				}
			}else{
				if (i == periodIndex) {
					map.put("img", R.drawable.point_yes);
				} else{
					map.put("img", R.drawable.point_no);
				}
			}
			data.add(map);
		}
		// The preselected row is MyDialog.balanceIndex, a static value that the loop above and the
		// other dialogs in this class also write.
		MyDialog.showInputDialog(this,title.append(assettypesModel.getEditorModel().getPeriodtitle()).toString(), MyDialog.balanceIndex, data, inputTitle, new OnClickListener() {
			@Override
			public void onClick(View view) {
					 // A typed value wins over a row. Up to six characters are accepted and stored
					 // with Id "other" and index -1; otherwise the row at balanceIndex gives the
					 // label and key. Typing "90" shows "90天", and addAccount sends "90".
					 periodIndex = MyDialog.balanceIndex;
					 String content = MyDialog.input_et.getText().toString().trim().replace("%", "");
					 if (!content.equals("")) {
						if(content.length()<=6){
							etDayline.setText(content+"天");
							selectPeriodName= content+"天";
							selectPeriodId = "other";
							periodIndex = -1;
						}else{
							SingleToast.getInstance().showToast("请输入合理的数值");
						}
					 } else {
						 selectPeriodName= (String) list.get(MyDialog.balanceIndex);
						 selectPeriodId = (String)list1.get(MyDialog.balanceIndex);
					}
					 etDayline.setText(selectPeriodName);
					 if(holdModel_in!=null){
						 holdModel_in.setPeriod(selectPeriodId);
						 holdModel_in.setPerioddata(selectPeriodName);
					 }
					MyDialog.hideDialog();
			}
		},null);
	}
	/**
	 * Works like periodDialog but for yearly rates: "%" is stripped for the input box, and a typed
	 * value must pass checkBolean.
	 */
	private void rateDialog() {
		MyDialog.def_str = et_rate.getText().toString().replace("%", "");
		Map yearrateoptions2 = assettypesModel.getEditorModel().getYearrateoptions2();
		List  list = new ArrayList();
		List  list1 = new ArrayList();
		String inputTitle ="";
		StringBuffer title = new StringBuffer("选择");
		Iterator iter = yearrateoptions2.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			if("other".equals(key)){
				inputTitle = (String) yearrateoptions2.get(key);
				title.append("或填写");
				continue;
			}
			if(((String) yearrateoptions2.get(key)).equals(et_rate.getText().toString())){
				MyDialog.def_str = "";
			}
			list.add(yearrateoptions2.get(key));
			list1.add(key);
		}
		 if(holdModel_in!=null){
			 String yearrate = holdModel_in.getYearrate();
			 for(int i=0;i<list1.size();i++){
				 if(list1.get(i).equals(yearrate)){
					 holdModel_in.setYearratedata((String) list.get(i));
				 }
			 }
		 }
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", list.get(i));
			if (accountModel_in != null && holdModel_in != null) {
				if(((String)list.get(i)).equals(holdModel_in.getYearratedata())){
					holdModel_in.setYearrate((String)list1.get(i));
					map.put("img", R.drawable.point_yes);
					MyDialog.balanceIndex = i;
					MyDialog.def_str = "";
				}else{
					map.put("img", R.drawable.point_no);
				}
			}else{
				if (i == rateIndex) {
					map.put("img", R.drawable.point_yes);
				} else{
					map.put("img", R.drawable.point_no);
				}
			}
			data.add(map);
		}
		MyDialog.showInputDialog(this,title.append(assettypesModel.getEditorModel().getYearratetitle()).toString(), MyDialog.balanceIndex, data, inputTitle, new OnClickListener() {
			@Override
			public void onClick(View view) {
					 rateIndex = MyDialog.balanceIndex;
					 String content = MyDialog.input_et.getText().toString().trim().replace("%", "");
					 if (!content.equals("")) {
						if(checkBolean(content)){
							// Typing "4.5" shows "4.5%" with Id "other"; addAccount strips the "%"
							// and sends "4.5".
							et_rate.setText(content+"%");
							selectRateName= content+"%";
							selectRateId = "other";
							rateIndex = -1;
						}else{
							SingleToast.getInstance().showToast("请输入100以内合理的数值");
						}
					 } else {
						 selectRateName= (String) list.get(MyDialog.balanceIndex);
						 selectRateId = (String)list1.get(MyDialog.balanceIndex);
					}
					 et_rate.setText(selectRateName);
					 if(holdModel_in!=null){
						 holdModel_in.setYearrate(selectRateId);
						 holdModel_in.setYearratedata(selectRateName);
					 }
					MyDialog.hideDialog();
			}
		},null);
	}

	/**
	 * Each row is marked when its name equals the current account text, or in full edit mode the
	 * incoming account's name. The lists are snapshotted to arrays so the click handler can index
	 * them by position. The second list keeps the uiModel account types whose acctype appears in
	 * otherAcctypes.
	 */
	private void accountDialog() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < typesName.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", typesName.get(i));
			if (accountModel_in != null && holdModel_in != null) {
				if(typesName.get(i).equals(accountModel_in.getAccountname())){
					map.put("img", R.drawable.point_yes);
					MyDialog.balanceIndex = i;
				}else{
					map.put("img", R.drawable.point_no);
				}

			}else{
				if (i == accountIndex) {
					if (!typesName.get(i).equals(et_account.getText().toString())) {
						map.put("img", R.drawable.point_no);
					} else{
						map.put("img", R.drawable.point_yes);
					}
				
				}else{
							if (!typesName.get(i).equals(et_account.getText().toString())) {
								map.put("img", R.drawable.point_no);
							} else{
								map.put("img", R.drawable.point_yes);
							}
				}
			}
			list.add(map);
			}
		typesaccountnames = typesName.toArray(new String[typesName.size()]);
		typesaccounttypes = types.toArray(new String[types.size()]);
		accountids = accountidList.toArray(new String[accountidList.size()]);
		acctypes = acctypeList.toArray(new String[acctypeList.size()]);
		List<AccounttypesModel> accounttypes = uiModel.getAccounttypes();
		List<AccounttypesModel> lastList = new ArrayList<AccounttypesModel>();
		// An empty otherAcctypes splits to one empty string, which matches only an account type
		// with an empty acctype.
		String[]  otherType = otherAcctypes.split(",");
		for(int i=0;i<accounttypes.size();i++){
			String acctype = accounttypes.get(i).getAcctype();
			for(int j=0;j<otherType.length;j++){
				if(otherType[j].equals(acctype)){
					lastList.add(accounttypes.get(i));
				}
			}
		}
		
		MyDialog.showAccountDialog(this, "选择一个账户", 0, list, lastList,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes all four aligned arrays. In edit mode the name is
						// also written to the incoming account, so the submitted name follows the
						// choice.
						accountIndex = position;
						if(accountIndex == 0){
							selectTypeAcctypes = acctypes[0];
							selectTypeAccountid = accountids[0];
							selectTypeName = typesaccountnames[0];
							selectTypeId = typesaccounttypes[0];
						}else{
							selectTypeAcctypes = acctypes[accountIndex];
							selectTypeAccountid = accountids[accountIndex];
							selectTypeName = typesaccountnames[accountIndex];
							selectTypeId = typesaccounttypes[accountIndex];
						}
						et_account.setText(selectTypeName);
						if(accountModel_in!=null){
							accountModel_in.setAccountname(selectTypeName);
						}
						MyDialog.hideDialog();
					}
				});
	}
	/**
	 * The progress dialog is shown only while the activity is not finishing. The network post runs
	 * on a new thread, and its outcome returns through handler.
	 */
	private void addAccount() {
			if (!isFinishing()) {
				dialog = new ProgressBarDialog(this, R.style.MyDialogTheme);
				dialog.show();
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					accountModel = new Login_accountsItem ();
					holdModel = new Login_holdingsItem();
					// In full edit mode the holding keeps its id, product type and code, and the
					// account fields are copied from the incoming account. Otherwise a new holding
					// gets an empty id, the asset type's subtype and defaultRefund.
					if (accountModel_in != null && holdModel_in != null) {
						holdModel.setHpid(holdModel_in.getHpid());
						holdModel.setProducttype(holdModel_in.getProducttype());
						holdModel.setProductcode(holdModel_in.getProductcode());
						if(holdModel_in.getRefund()!=null){
							holdModel.setRefund(holdModel_in.getRefund());
						}
					
						accountModel.setAcctype(accountModel_in.getAcctype());
						accountModel.setAcctypeid(accountModel_in.getAcctypeid());
						accountModel.setAccountname(accountModel_in.getAccountname());
						accountModel.setAccountid(accountModel_in.getAccountid());
						accountModel.setSubtype(accountModel_in.getSubtype());
						
					}else{
							holdModel.setHpid("");
							holdModel.setProducttype(assettypesModel.getSubtype());
							holdModel.setProductcode("");
							holdModel.setRefund(defaultRefund);
						
							accountModel.setAcctype(selectTypeAcctypes);
							accountModel.setAccountid(selectTypeAccountid);
							accountModel.setSubtype("22");
							if(optionModel !=null){
								accountModel.setAcctype("-"+optionModel.getAcctype());
								accountModel.setAccountname(optionModel.getName());
							}else{
								accountModel.setAcctype(selectTypeAcctypes);
								accountModel.setAccountname(selectTypeName);
							}
							accountModel.setSubtype("22");
							accountModel.setAccountid(selectTypeAccountid);
					}
							// The rest applies to both modes: the buy date loses its dashes, and
							// the remarks text becomes the holding name.
							List<Login_holdingsItem> list = new ArrayList<Login_holdingsItem>();
							holdModel.setBuydate(etDate.getText().toString().trim().replace("-", ""));
							// With "other" the typed text is sent without its suffix; otherwise
							// the option key is sent.
							holdModel.setYearrate(selectRateId.equals("other")?et_rate.getText().toString().trim().replace("%", ""):selectRateId);
							holdModel.setPeriod(selectPeriodId.equals("other")?etDayline.getText().toString().trim().replace("天", ""):selectPeriodId);
							holdModel.setHpname(remarks_desc.getText().toString());
							// An empty Id means the dialog was not confirmed this session, so the
							// edited holding's stored value is kept.
							if("".equals(selectRateId) && holdModel_in != null){
								holdModel.setYearrate(holdModel_in.getYearrate());
							}
							if("".equals(selectPeriodId) && holdModel_in != null){
								holdModel.setPeriod(holdModel_in.getPeriod());
							}
							holdModel.setCost(etCash.getEditText());
							list.add(holdModel);
							accountModel.setHoldings(list);
							AccountApi accountApi = new AccountApi(AccountAddRegularlyAct.this);
							// Both adding and editing post with the "update" action. Success sends
							// message 1; failure sends message 2 carrying the request's error
							// description.
							if (accountApi.postAccountWithSmsCode(accountModel, "update", "")) {
								handler.sendEmptyMessage(1);
							} else {
								Message msg = new Message();
								msg.obj = accountApi.httpPostRequest.getErrorDesc();
								msg.what = 2;
								handler.sendMessage(msg);
							}
								}
							}).start();
	}

	/**
	 * Created as a field on the main thread, so handleMessage can touch views and the dialog.
	 * Message 1 refreshes accounts, sets RESULT_OK and finishes. Message 2 shows the error and
	 * keeps the screen open for another try.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				AccountManager.getInstance().refresh(AccountAddRegularlyAct.this);
				SingleToast.getInstance().showToast("提交成功");
				dialog.dismiss();
				setResult(RESULT_OK);
				finish();
				break;
			case 2:
				SingleToast.getInstance().showToast(msg.obj.toString());
				dialog.dismiss();
				break;
			case 3:
				SingleToast.getInstance().showToast("更新成功");
				dialog.dismiss();
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent intent) {
		// The child screen returns an AcctypeOptionsModel under "accountmodle". It is recorded as
		// an account to create, with a "-"-prefixed acctype and the "-3" id.
		if(requestCode == REQUEST_CODE && resultCode == RESULT_CODE){
			optionModel = (AcctypeOptionsModel) intent.getSerializableExtra("accountmodle");
			et_account.setText(optionModel.getName());
			selectTypeAcctypes = "-"+optionModel.getAcctype();
			selectTypeAccountid = "-3";
			selectTypeName = optionModel.getName();
			selectTypeId = optionModel.getAcctype();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity if it is destroyed while a
		// post is running.
		if(dialog!=null){
			dialog.dismiss();
		}
		super.onDestroy();
	}

	 /**
	  * True only when str parses as a double no greater than 100. Parse failures are caught and
	  * give false, so "12.5" is true, while "150" and "abc" are false.
	  */
	 final boolean  checkBolean(String str){
		boolean  flag = false;
		try{
			double d = Double.parseDouble(str);
			if(d<=100){
				flag =  true;
			}
		}catch (Exception e){ }
		return flag;
	}
	 /**
	  * Returns the first asset type whose subtype equals the argument. For "fund", the first
	  * non-matching entry makes it return the element at index 1. It returns null for any other
	  * subtype with no match.
	  */
	 private AssettypesModel getAssettypesModel(String subtype) {
		 AssettypesModel items = null;
		 for(int i=0;i<uiModel.getAssettypes().size();i++){
			 if(uiModel.getAssettypes().get(i).getSubtype().equals(subtype)){
				 items = uiModel.getAssettypes().get(i);
				 return  items;
			 }else{
				if(subtype.equals("fund")){
					items = uiModel.getAssettypes().get(1);
					return  items;
				}
			 }
		 }	
		 return items;
	 }
	 @Override
	 public void onResume() {
		super.onResume();
     	// Reports the session to the Umeng analytics agent, paired with the call in onPause.
     	MobclickAgent.onResume(this);
	 }
	 @Override
	 public void onPause() {
		super.onPause();
	 	MobclickAgent.onPause(this);	 
	 }
}
