/*
 * Lists account types and asset types in two grids, starts the matching add screen when a cell is
 * tapped, and closes itself once a child returns RESULT_OK. The lists come from the UiModel
 * singleton. If either list is null or empty, a cache entry "ui" is created from the bundled
 * ui.json when the stored one is empty, and the lists are then read through
 * ServerDataFetcher.getUi(). A non-empty "acctypes_num" extra marks an existing account. In that
 * case account-type taps are ignored, and asset taps are allowed only for asset types whose
 * comma-separated acctypes contain it. Online-help tip 19 fills the bottom prompt, or the prompt
 * is hidden.
 */
package com.dalrilor.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.api.model.AccounttypesModel;
import com.dalrilor.base.api.model.AssettypesModel;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.utils.io.AssetReader;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.CacheEntry;
import com.dalrilor.views.R;
import com.dalrilor.views.adapter.AccountGridAdapter;
import com.dalrilor.views.adapter.AssetGridAdapter;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.dao.RecordManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountManageAct extends BaseActivityTopBar {
	private GridView gv_accounttypes,gv_assettypes;
	private TextView prompt_tv,assetadd,accountadd;
	private RecordManager dbHelper;
	private AssetGridAdapter assetGridAdapter;
	private AccountGridAdapter accountGridAdapter;
	private List<AccounttypesModel> accounttypesList=new ArrayList<AccounttypesModel>();
	private List<AssettypesModel> assettypesList;
	/**
	 * Account type of the existing account; null or empty means a new account is being added.
	 */
	private String acctypes_num;
	private Login_accountsItem account;
	private UiModel UImodel;
	private HashMap<Integer, String> map;
	private LinearLayout bottom_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_account_manage);		
		dbHelper = RecordManager.getInstance(this);
		acctypes_num = getIntent().getStringExtra("acctypes_num");
		account = (Login_accountsItem) getIntent().getSerializableExtra("account");
		initView();
		getnetworkdata();
	}
	/**
	 * 初始化页面
	 */
	private void initView() {			
		gv_accounttypes=(GridView)this.findViewById(R.id.gv_accounttypes);		
		gv_assettypes=(GridView)findViewById(R.id.gv_assettypes);		
		bottom_layout=(LinearLayout)findViewById(R.id.bottom_layout);
		accountGridAdapter=new AccountGridAdapter(AccountManageAct.this);
		accountGridAdapter.setAccountType(acctypes_num);
		gv_accounttypes.setAdapter(accountGridAdapter);		
		gv_accounttypes.setOnItemClickListener(new AccountItemClickListener());
		
		assetGridAdapter=new AssetGridAdapter(AccountManageAct.this);
		assetGridAdapter.setAssetType(acctypes_num);
		gv_assettypes.setAdapter(assetGridAdapter);
		gv_assettypes.setOnItemClickListener(new AssetItemClickListener());
		
		prompt_tv = (TextView) findViewById(R.id.prompt_tv);		
		
		// The tips are read from the OnlinehelpModel singleton right after loadOnlineHelp is
		// called.
		ServerDataFetcher serverDataFetcher=new ServerDataFetcher(AccountManageAct.this);
		serverDataFetcher.loadOnlineHelp();
		map = OnlinehelpModel.getInstance().getTips();
		// The bottom bar is hidden when tip 19 is missing or empty.
		if (map.get(19) != null && !"".equals(map.get(19))) {
			prompt_tv.setText(map.get(19));
		}else{
			bottom_layout.setVisibility(View.GONE);
		}		
	}
	/**
	 * 获取网络数据
	 */
	private void getnetworkdata() {	
		UImodel = UiModel.getInstance();
		accounttypesList = UImodel.getNohidenaccounttypes();
		assettypesList = UImodel.getAssettypes();
		if (accounttypesList == null || accounttypesList.isEmpty()
				|| assettypesList == null || assettypesList.isEmpty()) {
			String ui = null;		
			ui = dbHelper.findName("ui");
			// When the cache has no stored UI JSON, the bundled ui.json asset is saved under "ui"
			// before getUi is used.
			if (ui.length() == 0) {
				CacheEntry cacheEntry = new CacheEntry();
				cacheEntry.setCacheType("ui");
				ui = AssetReader.readAsset(AccountManageAct.this, "ui.json");
				cacheEntry.setCacheValue(ui);
				dbHelper.save(cacheEntry);
			}			
			ServerDataFetcher serverDataFetcher = new ServerDataFetcher(
					AccountManageAct.this);
			accounttypesList=serverDataFetcher.getUi().getNohidenaccounttypes();
			assettypesList = serverDataFetcher.getUi().getAssettypes();
		}		
		// updata reads the title and labels from the UImodel singleton even when the lists came
		// through the fetcher.
		updata();		
       
	}		
	/**
	 * 更新数据
	 */
	private void updata(){
		setTitle(UImodel.getAccountmng().getTitle());
    	assetadd=(TextView)this.findViewById(R.id.assetadd);
    	accountadd=(TextView)this.findViewById(R.id.accountadd);
		assetadd.setText(UImodel.getAccountmng().getAssetadd());
		accountadd.setText(UImodel.getAccountmng().getAccountadd());				
		accountGridAdapter.setAccounttypes(accounttypesList);
		assetGridAdapter.setAssettypes(assettypesList);
	}
	/**
	 * GridView资产类别点击事件
	 *
	 */
	class AssetItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Ignores positions past the last asset type.
			if (position <= assettypesList.size() - 1) {				
				if (null != acctypes_num && !"".equals(acctypes_num)) {
					boolean t = false;
					// Exact string match per element. For example, acctypes "11,22" with
					// acctypes_num "22" is allowed, while "11,21" shows the toast and returns.
					String acctypes[] = assettypesList.get(position).getAcctypes().split(",");
					for (int i = 0; i < acctypes.length; i++) {
						if (acctypes[i].equals(acctypes_num)) {
							t = true;
							break;
						}
					}
					// 只允许添加包含当前账户类型的资产类别
					if (!t) {
						SingleToast.getInstance().showToast("暂时不能添加此类型");
						return;
					}
				}
				AssettypesModel assettypesModel = (AssettypesModel)parent.getItemAtPosition(position);
				Bundle b = new Bundle();
				b.putSerializable("item", assettypesModel);
				Intent intent = null;
				// The parsed subtype chooses the screen and request code: 11 or 22 opens stock
				// (1), 21 opens fund (1), 31–34 and 37 open regular (2), and 99 opens other (3).
				// Any other number starts nothing, and a non-numeric subtype throws
				// NumberFormatException.
				switch (Integer.parseInt(assettypesModel.getSubtype())) {
				case 11:
				case 22:// 证券账户
					intent = new Intent(AccountManageAct.this, AccountAddStockAct.class);
					intent.putExtras(b);
					intent.putExtra("type", "add");
					intent.putExtra("account", account);
					startActivityForResult(intent, 1);
					break;
				case 21:// 公募基金
					intent = new Intent(AccountManageAct.this, AccountAddFundAct.class);
					intent.putExtras(b);
					intent.putExtra("type", "add");
					intent.putExtra("account", account);
					startActivityForResult(intent, 1);
					break;
				case 31:
				case 32:
				case 33:
				case 34:
				case 37:
					intent = new Intent(AccountManageAct.this, AccountAddRegularlyAct.class);
					intent.putExtras(b);
					intent.putExtra("type", "add");
					intent.putExtra("account", account);
					startActivityForResult(intent, 2);
					break;
				case 99:// 自定义账户
					intent = new Intent(AccountManageAct.this, AccountAddOtherAct.class);
					intent.putExtras(b);
					intent.putExtra("type", "add");
					intent.putExtra("account", account);
					startActivityForResult(intent, 3);
					break;
				}
			}
		}
	}
	/**
	 * GridView账户类别点击事件
	 * 
	 * 
	 */
	class AccountItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position <= accounttypesList.size() - 1) {
				// Account types can be opened only when no current account type was passed in.
				if (null == acctypes_num || "".equals(acctypes_num)) {
					AccounttypesModel accounttypesModel = (AccounttypesModel)parent.getItemAtPosition(position);
					Intent intent = new Intent(AccountManageAct.this, AccountAddAccountAct.class);
					Bundle b = new Bundle();
					b.putSerializable("item", accounttypesModel);
					intent.putExtras(b);
					intent.putExtra("tag", "add");
					// This screen receives "tag" as its extra, whereas the asset screens receive
					// "type".
					startActivityForResult(intent, 0);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from any request code closes this screen; other results keep it open.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
