/*
 * Lets the user record a buy or position change for one holding in one account, then submits it to
 * the server. onCreate picks the asset type from the intent extras, and initView sets the screen
 * up in one of three modes: editing a holding of a known account, a holding with no account yet,
 * or a new product. getAcctype builds four index-aligned lists of selectable accounts, which the
 * account dialog reads. onActivityResult takes a product or account chosen in SearchActivity.
 * submit_OK checks the fields, and addAccount posts the holding on a worker thread, reporting back
 * through handler.
 */
package com.dalrilor.views.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.dalrilor.base.api.AccountApi;
import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.api.model.AccounttypesModel;
import com.dalrilor.base.api.model.AcctypeOptionsModel;
import com.dalrilor.base.api.model.AssettypesModel;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.login.AccountManager;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginMoreAccounts;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.base.model.gson.ProductsDataModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.widget.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 为账户加仓
 *
 */
public class AccountAddFundAct extends BaseActivityTopBar implements View.OnClickListener {

	private EditText etName;
	EditText etBalance;
	EditText etDate;
	private Button btOK;
    VioletTextEdit etPart;
    private ImageView name_img;
    private ImageView account_img;
    private LinearLayout et_name_layout;
    private LinearLayout et_balance_layout;
    private LinearLayout et_account_layout;
    /**
     * Accounts of the logged-in session; getAcctype loads it from AppInitializer on every call.
     */
    private LoginMoreAccounts model = null;
	/**
	 * SearchActivity results are accepted only when they carry request code 1 and result code 200,
	 * as checked in onActivityResult.
	 */
	final int RESULT_CODE = 200;
	final int REQUEST_CODE = 1;
    /**
     * These four lists are parallel: entry i of each describes the same account. Every add and
     * remove in getAcctype, addDefaultAccount and the account dialog touches all four, so the
     * indexes stay aligned.
     */
    private List<String> accountidList = new ArrayList<String>();
    private List<String> acctypeList = new ArrayList<String>();
    private List<String> typesName = new ArrayList<String>();
    private List<String> types = new ArrayList<String>();
    private TextView money_tv;
    private TextView name_tv;//名称
    private TextView account_tv;//账户
    private TextView units_tv;
    private UiModel uiModel;
	private Bundle bundle;
	private AssettypesModel assettypesModel;
	/**
	 * The four selection fields hold the chosen account and are copied into the posted account in
	 * the two modes that do not take it from accountModel_in.
	 */
	String selectName = "";//选中的账户名称
    String selectType = "";//选中的账户type
    String selectTypeAccountid = "";//选中的账户accountid
    String selectTypeAcctypes = "";//选中的账户acctypes
	/**
	 * Static, so one progress dialog is shared; addAccount creates it, and handler and onDestroy
	 * dismiss it.
	 */
	static ProgressBarDialog dialog = null;
    private Login_accountsItem account;
    EditText et_account;
    String[] typesaccountnames;
    String[] accountids;
    String[] acctypes;
    String[] typesaccounttypes;
    private AcctypeOptionsModel optionModel;
    /**
     * Stays -1 until an entry in the account dialog is picked.
     */
    int accountIndex = -1;
	Login_accountsItem accountModel_in;
	Login_holdingsItem holdModel_in;
	ProductsDataModel returnModel;
	private String type;
	private boolean isDefault;
	/**
	 * Comma-separated account types from the "choice" option; the account dialog uses them to
	 * offer extra account types.
	 */
	private String otherAcctypes = "";
	private String subType;

	/**
	 * Runs on the main thread and takes the worker result from addAccount: what 1 means the post
	 * succeeded, and what 2 carries the server error text in obj.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Refreshes the cached accounts before the screen closes with RESULT_OK, so the
				// caller sees the new holding.
				AccountManager.getInstance().refresh(AccountAddFundAct.this);
				SingleToast.getInstance().showToast(getString(R.string.submit_successfully));
				dialog.dismiss();
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;
			case 2:
				Toast.makeText(AccountAddFundAct.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				break;
			}
		}

	};


	/**
	 * Needs the UI model from ServerDataFetcher before any branch below, because
	 * getAssettypesModel and getAcctype read it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_addfund);
		uiModel = new ServerDataFetcher(this).getUi();
		bundle = getIntent().getExtras();
		type = getIntent().getStringExtra("type");
		account = (Login_accountsItem) getIntent().getSerializableExtra("account");
		// "item" means a new product of the given asset type. "holdModel", with or without
		// "accountmodel", means an existing holding, whose asset type is looked up from its
		// product type. Any other extras close the screen.
		if(getIntent().hasExtra("item")){
			assettypesModel = (AssettypesModel) getIntent().getSerializableExtra("item");
			subType = assettypesModel.getSubtype();
		}else if(getIntent().hasExtra("accountmodel")&&getIntent().hasExtra("holdModel")){
			accountModel_in = (Login_accountsItem) bundle.getSerializable("accountmodel");
			holdModel_in = (Login_holdingsItem) bundle.getSerializable("holdModel");			
			subType = holdModel_in.getProducttype();
			assettypesModel = getAssettypesModel(subType);
		}else if(!getIntent().hasExtra("accountmodel")&&getIntent().hasExtra("holdModel")){
			holdModel_in = (Login_holdingsItem) bundle.getSerializable("holdModel");
			subType = holdModel_in.getProducttype();
			assettypesModel = getAssettypesModel(subType);
		}else {
			DalriLorUtil.showMessage(this, getString(R.string.temporarily_not_edit),"AccountAddAccountAct","e");
			finish();
			return;
		}
		// initView reads assettypesModel with no null check, so the screen closes when no branch
		// above set it.
		if(assettypesModel == null){
			DalriLorUtil.showMessage(this, getString(R.string.temporarily_not_edit),"AccountAddAccountAct","e");
			finish();
			return;
		}
		initView();
	}


	/**
	 * getAcctype runs first so the account lists exist before any click can open the account
	 * dialog. Field titles and hints come from the asset type's editor and account settings.
	 */
	private void initView() {
		getAcctype();
		addRightLayoutView(getString(R.string.cp_ok), new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit_OK();
			}
		});
	    
		et_name_layout = (LinearLayout) findViewById(R.id.et_name_layout);
		et_balance_layout = (LinearLayout) findViewById(R.id.et_balance_layout);
		btOK = (Button) findViewById(R.id.next_btn);
	    btOK.setText(getString(R.string.cp_ok));
		etName = (EditText) findViewById(R.id.et_name);
		etBalance = (EditText) findViewById(R.id.et_balance);
		et_account_layout = (LinearLayout) findViewById(R.id.et_account_layout);
		et_account = (EditText) findViewById(R.id.et_account);
		etDate = (EditText) findViewById(R.id.et_date);
	    etPart = (VioletTextEdit) findViewById(R.id.et_part);
	    money_tv = (TextView) findViewById(R.id.money_title);
	    name_tv = (TextView) findViewById(R.id.name_tv);
	    units_tv = (TextView) findViewById(R.id.units_tv);
	    name_img = (ImageView) findViewById(R.id.name_img);
	    account_img = (ImageView) findViewById(R.id.account_img);
	    account_tv = (TextView) findViewById(R.id.account_tv);
	    units_tv.setText(assettypesModel.getEditorModel().getCosttitle());
	    etPart.setText(assettypesModel.getEditorModel().getCostdesctitle());
	    money_tv.setText(assettypesModel.getEditorModel().getUnitstitle());
	    name_tv.setText(assettypesModel.getEditorModel().getProductidtitle());

		etPart.setHint(assettypesModel.getEditorModel().getCostdesctitle());
		account_tv.setText(assettypesModel.getAccount().getTitle());
	    et_account.setHint(assettypesModel.getAccount().getDesctitle());
	    etBalance.setHint(assettypesModel.getEditorModel().getUnitsdesctitle());
		// Edit mode: product and account are fixed and greyed, and the current units and cost are
		// filled in.
		if(accountModel_in != null && holdModel_in != null){

			setTitle(getSubtypeStr(holdModel_in));
			
			etName.setText(holdModel_in.getHpname()+holdModel_in.getProductcode());
			et_account.setText(accountModel_in.getAccountname());
			//产品不能修改
			etName.setClickable(false);
			et_name_layout.setClickable(false);
			name_img.setImageResource(R.drawable.classify_left_greylogo);
			name_tv.setTextColor(getResources().getColor(R.color.text_color2));
			
			//账户不能修改
			et_account_layout.setClickable(false);
			account_img.setImageResource(R.drawable.classify_left_greylogo);
			account_tv.setTextColor(getResources().getColor(R.color.text_color2));
			et_account.setClickable(false);
			etName.setTextColor(Color.BLACK);
			et_account.setTextColor(Color.BLACK);
			
			etBalance.setText(holdModel_in.getUnits());//持仓数量
			etPart.setText(holdModel_in.getCost());//成本
			Log.i("cheshilujing", "账户不空");
		}else if(accountModel_in == null && holdModel_in != null){
			setTitle(getSubtypeStr(holdModel_in));
			
			etName.setText(holdModel_in.getHpname()+holdModel_in.getProductcode());
			etName.setClickable(false);
			et_name_layout.setClickable(false);
			name_img.setImageResource(R.drawable.classify_left_greylogo);
			name_tv.setTextColor(getResources().getColor(R.color.text_color2));
			
			et_account.setClickable(true);
			et_account.setOnClickListener(this);
			et_account_layout.setOnClickListener(this);	
			
			Log.i("cheshilujing", "账户空");
		}else{
			if("add".equals(type)){
				setTitle(getString(R.string.add_a)+assettypesModel.getName());
			}else {
				setTitle(assettypesModel.getName()+getString(R.string.change_of_position));
			}
			
			etName.setHint(assettypesModel.getEditorModel().getProductiddesctitle());
			etName.setOnClickListener(this);
			et_name_layout.setOnClickListener(this);
			et_account.setOnClickListener(this);
			et_account_layout.setOnClickListener(this);
		}
		btOK.setOnClickListener(this);
		etDate.setOnClickListener(this);
		et_balance_layout.setOnClickListener(this);
        //打开界面时若传入了账户，则设置为默认选中账户
        if(account != null){
            et_account.setText(account.getAccountname());
            // Locking keeps the account passed in from being changed through the dialog.
            lockAccount();
            selectName = account.getAccountname();
            selectType = account.getAcctype();
            selectTypeAccountid = account.getAccountid();
            selectTypeAcctypes = account.getAcctype();
        }
	}

	/**
	 * 账户锁定
	 */
	private void lockAccount() {
		// Greys the account row and disables it by making the layout unclickable and removing the
		// field's listener.
		account_tv.setTextColor(getResources().getColor(R.color.text_color2));
		account_img.setImageResource(R.drawable.classify_left_greylogo);
		et_account_layout.setClickable(false);
		et_account.setOnClickListener(null);
	}

	/**
	 * Rebuilds the account lists from the session accounts, keeping only those whose type matches
	 * the allowed types. It does nothing when uiModel is null. onActivityResult calls it again, so
	 * any entry the dialog put at position 0 is dropped until the dialog opens again.
	 */
	final void getAcctype(){
		if (uiModel != null) {
			List<AssettypesModel> assettypes = uiModel.getAssettypes();
			model = AppInitializer.getInstance().getLoginSession().getLoginResult().getData().getMore().getAccounts();

			String cleanTextAcctypes = "";
					if(assettypesModel != null){

						// The asset type's account options decide the filter: "created" gives the
						// allowed types, "choice" gives otherAcctypes, and "default" makes sure a
						// default account entry is offered.
						List<Map<String,String>> tlist = assettypesModel.getAccount().getList();
						for(int k = 0;k<tlist.size();k++){
							Map<String,String> map = tlist.get(k);
							String options = map.get("options");
							if("created".equals(options)){
								cleanTextAcctypes = map.get("acctypes");
							}
							if("choice".equals(options)){
								otherAcctypes = map.get("acctypes");
							}
							if("default".equals(options)){
								isDefault = true;
							}
						}
					}else{
						// Without an asset type, the allowed types come from the UI asset type
						// whose subtype equals the holding's product type.
						for (int i = 0; i < assettypes.size(); i++) {
							if (holdModel_in.getProducttype().equals(assettypes.get(i).getSubtype())) {
								cleanTextAcctypes = assettypes.get(i).getAcctypes();
							}
						}
					}

            Log.i("账户类型", "------" + cleanTextAcctypes);
			// Clearing first lets repeated calls rebuild the lists instead of appending
			// duplicates.
			typesName.clear();
			accountidList.clear();
			acctypeList.clear();
			types.clear();
			
			if (model.getAccounts() != null) {
				for (int j = 0; j < model.getAccounts().size(); j++) {
					Login_accountsItem model1 = new Login_accountsItem();
					model1 = model.getAccounts().get(j);
					String acctype1 = "";
					if(model1.getAcctype() != null){
						acctype1 = model1.getAcctype();
					}else {
						acctype1 = "99999"; 
					}
					
					// Only the first two characters of the account type are tested. For example,
					// "1203" is kept if the allowed string contains "12". A null type becomes
					// "99999", is tested as "99", and gets account id "-3". Accounts with id "-1"
					// are skipped.
					if(cleanTextAcctypes.contains(acctype1.substring(0,2))){
						if(!model1.getAccountid().equals("-1")){
							if(acctype1.equals("99999")){
								accountidList.add("-3");
							}else {
								accountidList.add(model1.getAccountid());
							}
							acctypeList.add(acctype1);
							typesName.add(model1.getAccountname());
							types.add(acctype1);
						}
					}
				}
			}
			
			// The default entry is added at most once. With "default" set and nothing matched, the
			// first block adds it and the size check below then finds one entry. Without
			// "default", it is added only when the list is empty.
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
	 * True while no entry of type "99999" is in the list.
	 */
	private boolean checkDefualt(){
		return !types.contains("99999");
	}
	
	/**
	 * Appends to all four lists together to keep them aligned.
	 */
	private void addDefaultAccount(){
		typesName.add(getString(R.string.default_account));
		types.add("99999");
		accountidList.add("-3");
		acctypeList.add("99999");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_name_layout://产品名称
		case R.id.et_name:
			closeInput();
			Intent intent = new Intent(AccountAddFundAct.this, SearchActivity.class);
			intent.putExtra("subtype", assettypesModel.getSubtype());
			intent.putExtra("type", "search");
			intent.putExtra("title", assettypesModel.getEditorModel().getSearchtitle());
          	intent.putExtra("tip", assettypesModel.getEditorModel().getSearchtip());
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.et_account_layout://账户名称
		case R.id.et_account:
			closeInput();
			// If the search returned an account name that is not already first, any entry whose
			// type equals that result's type is removed. The returned account is then put at index
			// 0 with type "-" plus its type and id "-3".
			if(returnModel != null && returnModel.getNn() != null){
				if(!typesName.get(0).equals(returnModel.getNn())){
					for(int i = 0;i < types.size();i++){
						if(types.get(i).equals(returnModel.getNa())){
							types.remove(i);
							typesName.remove(i);
							accountidList.remove(i);
							acctypeList.remove(i);
						}
					}
					typesName.add(0,returnModel.getNn());
					types.add(0,"-"+returnModel.getNa());
					accountidList.add(0,"-3");
					acctypeList.add(0,"-"+returnModel.getNa());
				}
			}
			List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
            // Builds the dialog rows. In edit mode the row matching the incoming account name is
            // marked and its index is given to MyDialog.balanceIndex. Otherwise the row whose name
            // equals the account field's text is marked.
            for(int i = 0;i < typesName.size();i++){
                Map<String,Object> map=new HashMap<String,Object>();
                map.put("text", typesName.get(i));
				if(accountModel_in != null && holdModel_in != null){
					if(typesName.get(i).equals(accountModel_in.getAccountname())){
						map.put("img", R.drawable.point_yes);
						MyDialog.balanceIndex = i;
					}else{
						map.put("img", R.drawable.point_no);
					}
				}else{
					if(i == accountIndex){
						if(!typesName.get(i).equals(et_account.getText().toString())){
							map.put("img", R.drawable.point_no);
						}else {
							map.put("img", R.drawable.point_yes);
						}
					}else{
						if(!typesName.get(i).equals(et_account.getText().toString())){
							map.put("img", R.drawable.point_no);
						}else {
							map.put("img", R.drawable.point_yes);
						}
					}
				}

                list.add(map);
            }
              
            // The arrays are taken when the dialog opens, so the positions the click listener gets
            // match the rows shown even if the lists are rebuilt later.
            typesaccountnames = typesName.toArray(new String[typesName.size()]);
            typesaccounttypes = types.toArray(new String[types.size()]);
            accountids = accountidList.toArray(new String[accountidList.size()]);
            acctypes = acctypeList.toArray(new String[acctypeList.size()]);
            List<AccounttypesModel> accounttypeLists = uiModel.getAccounttypes();
        	List<AccounttypesModel> account = new ArrayList<AccounttypesModel>();
        	// Offers only those UI account types whose type equals one of the comma-separated
        	// otherAcctypes entries.
        	String[] split = otherAcctypes.split(",");
        	for(int i = 0;i<accounttypeLists.size();i++){
        		String acctype = accounttypeLists.get(i).getAcctype();
        		for(int k = 0;k<split.length;k++){
        			if(split[k].equals(acctype)){
        				account.add(accounttypeLists.get(i));
        			}
        		}
			}
            MyDialog.showAccountDialog(this,getString(R.string.select_an_account), 0, list, account,
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> paramAdapterView,
                                View paramView, int position, long paramLong) {
                            // 账户名称
							accountIndex = position;
							// Copies the picked row into the four selection fields, which
							// addAccount later sends.
							if(accountIndex == 0){
								selectTypeAcctypes = acctypes[0];
								selectTypeAccountid = accountids[0];
								selectName = typesaccountnames[0];
								selectType = typesaccounttypes[0];
							}else{
								selectTypeAcctypes = acctypes[accountIndex];
								selectTypeAccountid = accountids[accountIndex];
								selectName = typesaccountnames[accountIndex];
								selectType = typesaccounttypes[accountIndex];
							}
							
							
							et_account.setText(selectName);
							// In edit mode the picked name is also written into accountModel_in,
							// which addAccount reads in that mode.
							if(accountModel_in != null){
								accountModel_in.setAccountname(selectName);
							}
							MyDialog.hideDialog();
                        }
                    });
			break;
		case R.id.et_date:
			closeInput();
			// Pads month and day to two digits. Month arrives 0-based, so March 5, 2016 gives
			// monthOfYear 2 and the text "2016-03-05". The picker opens on January 1, 2015.
			new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					String month;
					String day;
					if(monthOfYear + 1 < 10){
						month = "0" + (monthOfYear+1);
					}else {
						month = "" + (monthOfYear+1);
					}

					if(dayOfMonth < 10){
						day = "0" + dayOfMonth;
					}else {
						day = "" + dayOfMonth;
					}
					etDate.setText(year + "-" + month + "-" + day);
				}
			}, 2015, 0, 1).show();
			break;
		case R.id.next_btn:
			submit_OK();
			break;
		}
	}
	
	final void submit_OK(){
		closeInput();
		// Product, units and account must be non-empty after trimming; date and cost may stay
		// empty.
		if (!etName.getText().toString().trim().equals("")) {
			if (!etBalance.getText().toString().trim().equals("")) {
				if (!et_account.getText().toString().trim().equals("")) {
					addAccount();
				} else {
					Toast.makeText(AccountAddFundAct.this, getString(R.string.please_fill_in_the_account_information), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(AccountAddFundAct.this, getString(R.string.please_fill_in_the_account_information), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(AccountAddFundAct.this, getString(R.string.please_fill_in_the_account_information), Toast.LENGTH_SHORT).show();
		}
	}

	private void addAccount() {

		// The progress dialog is shown only while the activity is still running.
		if (!this.isFinishing()) {
			dialog = new ProgressBarDialog(AccountAddFundAct.this,
					R.style.MyDialogTheme);
			dialog.show();
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				Login_accountsItem model = new Login_accountsItem();
				Login_holdingsItem holdmodel = new Login_holdingsItem();
				List<Login_holdingsItem> holdlists = new ArrayList<Login_holdingsItem>();
				
				// The holding and account are filled by mode. Edit mode copies the ids and cash of
				// the incoming models. The holding-only mode takes the account from the selection
				// fields.
				if(accountModel_in != null && holdModel_in != null){
					holdmodel.setHpid(holdModel_in.getHpid());
					holdmodel.setProducttype(holdModel_in.getProducttype());
					holdmodel.setProductcode(holdModel_in.getProductcode());
					holdmodel.setHpname(holdModel_in.getProductname());
					model.setAcctype(accountModel_in.getAcctype());
					model.setAcctypeid(accountModel_in.getAcctypeid());
					model.setAccountname(accountModel_in.getAccountname());
					model.setAccountid(accountModel_in.getAccountid());
					model.setSubtype(accountModel_in.getSubtype());
					model.setCash(accountModel_in.getCash());
				}else if(accountModel_in == null && holdModel_in != null){
					holdmodel.setHpid(holdModel_in.getHpid());
					holdmodel.setProducttype(holdModel_in.getProducttype());
					holdmodel.setProductcode(holdModel_in.getProductcode());
					holdmodel.setHpname(holdModel_in.getProductname());
					model.setAcctype(selectTypeAcctypes);
					model.setAcctypeid(selectType);
					model.setAccountname(selectName);
					model.setAccountid(selectTypeAccountid);
					model.setSubtype("22");
				}else{
					// New product: the holding has an empty id and takes product type, code and
					// name from returnModel, which only onActivityResult sets, so a search result
					// must come first.
					holdmodel.setHpid("");
					holdmodel.setProducttype(returnModel.getSt());
					holdmodel.setProductcode(returnModel.getPc());
					holdmodel.setHpname(returnModel.getPn());
					model.setAcctype(selectTypeAcctypes);
					model.setAcctypeid(selectType);
					model.setAccountname(selectName);
					model.setAccountid(selectTypeAccountid);
					model.setSubtype("22");
				}
				// Removes the dashes from the date, so "2016-03-05" is sent as "20160305", and an
				// empty date is sent as "".
				holdmodel.setBuydate(etDate.getText().toString().trim().replace("-", ""));
				holdmodel.setUnits(etBalance.getText().toString().trim());
				holdmodel.setCost(etPart.getEditText());// 成本
				holdlists.add(holdmodel);
				model.setHoldings(holdlists);


				AccountApi api = new AccountApi(AccountAddFundAct.this);
				// The network call runs off the main thread, and its result is passed back through
				// handler, which alone touches the UI.
				boolean apiObtain = api.postAccount(model,"update");
				if (apiObtain) {
					handler.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					msg.obj = api.httpPostRequest.getErrorDesc();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

    private void closeInput() {
        // peekDecorView returns null before the window's views exist, and then there is no
        // keyboard to hide.
        View v = getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A "modle" extra carries a searched product. Any other result is read as an
		// "accountmodle" account option.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			if(data.hasExtra("modle")){
				returnModel = (ProductsDataModel) data.getSerializableExtra("modle");
				// A product without a type gets this screen's subType, which addAccount then sends
				// as the holding's product type.
				if(returnModel.getSt() == null){
					returnModel.setSt(subType);
				}
                etName.setText(returnModel.getPn()+returnModel.getPc());
				// A product that comes with a non-empty account name also selects that account,
				// with id "-3" and type "-" plus its type.
				if(returnModel.getNn() != null&&!"".equals(returnModel.getNn())){
                et_account.setText(returnModel.getNn());
					selectTypeAcctypes =  "-" + returnModel.getNa();
					selectTypeAccountid = "-3";
					selectName = returnModel.getNn();
					selectType =  "-" + returnModel.getNa();
				}
			}else{
				// A chosen account option selects that account with id "-3". selectTypeAcctypes is
				// prefixed with "-" here, but selectType is not.
				optionModel = (AcctypeOptionsModel) data.getSerializableExtra("accountmodle");
				et_account.setText(optionModel.getName());
				selectTypeAcctypes =  "-" + optionModel.getAcctype();
				selectTypeAccountid = "-3";
				selectName = optionModel.getName();
				selectType =  optionModel.getAcctype();
			}
				// Rebuilds the account lists after either kind of result.
				getAcctype();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	protected void onDestroy() {
		// Closes the shared progress dialog if the screen is destroyed while a post is still
		// running.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	 private String getSubtypeStr(Login_holdingsItem holdlist) {
			String str = "";
			// Picks the title base from the product type codes "21", "22" and "11". For "fund" the
			// choice follows cailinitype, and any other type gives an empty base. Then it adds the
			// "add" or change wording.
			if (holdlist.getProducttype().equals("21")) {
				str = getString(R.string.activity_account_currency);
			} else if (holdlist.getProducttype().equals("22")) {
				str = getString(R.string.activity_account_openfound);
			} else if (holdlist.getProducttype().equals("11")) {
				str = getString(R.string.activity_account_stock);
			} else if ("fund".equals(holdlist.getProducttype())){
				if("1".equals(holdlist.getCailinitype())){
					str = getString(R.string.activity_account_currency);
				}else{
					str = getString(R.string.activity_account_openfound);
				}
			}
			
			if("add".equals(type)){
				 str = getString(R.string.add_a) + str;
     	    }else {
     	    	 str = str + getString(R.string.change_of_position);
     	    }
			return str;
		}
	
	/**
	 * Rebuilds the account lists on the main thread after listAccount's background refresh.
	 */
	Handler handler1 = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getAcctype();
				break;
			}
		}

	};
	private void listAccount() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Refreshes the cached accounts off the main thread, then asks handler1 to rebuild
				// the lists.
				AccountManager.getInstance().refresh(AccountAddFundAct.this);
				handler1.sendEmptyMessage(1);
			}
		}).start();
	}


	private AssettypesModel getAssettypesModel(String type) {
		AssettypesModel assettypesModel = null;
		// Returns the first asset type whose subtype equals type, or null if none does. For
		// "fund", the loop stops at the first non-matching entry and returns index 0 when the
		// holding's cailinitype is "1", otherwise index 1.
		for(int i = 0;i < uiModel.getAssettypes().size();i++){
			Log.i("====",uiModel.getAssettypes().get(i).toString());
			if(uiModel.getAssettypes().get(i).getSubtype().equals(type)){
				assettypesModel = uiModel.getAssettypes().get(i);
				break;
			}else if(type.equals("fund")){
				if(holdModel_in != null){
					String cailinitype = holdModel_in.getCailinitype();
					if("1".equals(cailinitype)){
						assettypesModel = uiModel.getAssettypes().get(0);//货基
					}else{
						assettypesModel = uiModel.getAssettypes().get(1);//开基
					}
				}else{
					assettypesModel = uiModel.getAssettypes().get(1);//开基
				}
				break;
			}
		}
		return assettypesModel;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics needs onResume and onPause in pairs to measure the time spent on this
		// page.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
