/*
 * Shows the account-type options carried by the launching intent's "item" AccounttypesModel in a
 * list and hands the chosen option back to the caller. onCreate reads the model, then initView
 * builds the adapter and the title from its editor model. A tap returns the option at once, unless
 * its acctype ends in "99"; those options first ask for a name in an input dialog. returnLastAct
 * puts the option under "accountmodle" and finishes with result code 200.
 */
package com.dalrilor.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalrilor.base.api.model.AccounttypesModel;
import com.dalrilor.base.api.model.AcctypeOptionsModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.views.R;
import com.dalrilor.views.adapter.AddAcctypeAdapter;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.widget.MyDialog;

public class AccountAddAcctypeAct extends BaseActivityTopBar {
	/**
	 * Result code sent back by returnLastAct, so the caller has to check for 200, not RESULT_OK.
	 */
	final int RESULT_CODE =200;
	/**
	 * Static, so it is shared by every instance; onDestroy dismisses it only when it is set.
	 */
	static ProgressBarDialog dialog = null;
	private AddAcctypeAdapter acctypeAdapter;
	private ListView lv_acctype;
	AccounttypesModel accounttypesModel;
	final int REQUEST_CODE=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_addacctype);
		if (getIntent() != null) {
			// initView dereferences this model straight away, so the launcher must supply "item".
			accounttypesModel = (AccounttypesModel) getIntent().getSerializableExtra("item");			
		} else {
			DalriLorUtil.logAndToast(this,
					getString(R.string.temporarily_not_add),
					"AccountAddAccountAct", "e");
			finish();
		}
		initView();
	
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// The adapter and the click handler read the same options list, so a list position maps
		// directly to an option.
		acctypeAdapter=new AddAcctypeAdapter(this,accounttypesModel.getEditorModel().getAcctypeoptionsList());					
		setTitle(accounttypesModel.getEditorModel().getAcctypetitle()
				.toString());		
		lv_acctype=(ListView)findViewById(R.id.lv_acctype);	
		lv_acctype.setAdapter(acctypeAdapter);
		lv_acctype.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				final AcctypeOptionsModel model=accounttypesModel.getEditorModel().getAcctypeoptionsList().get(position);
				// The last two characters of acctype select the case; for example "0199" gives
				// "99". substring needs acctype to be at least two characters long.
				String acctype=model.getAcctype().substring(model.getAcctype().length()-2, model.getAcctype().length());
				if("99".equals(acctype)){
					// The dialog title is the type name followed by "名称", and the field is
					// prefilled with the option's current name.
					MyDialog.showInputDialog(AccountAddAcctypeAct.this, accounttypesModel.getName()+"名称", 0, null, model.getName(), new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							// Empty input keeps the existing name. In both cases the dialog is
							// closed and the option is returned.
							if(!"".equals(MyDialog.input_et.getText().toString())){
								model.setName(MyDialog.input_et.getText().toString());
							}
							MyDialog.dialog.dismiss();
							returnLastAct(model);
						}
					}, null);
				}else{
					returnLastAct(model);
				}					
			}
		});
	}
	/**
	 * 让添加账户页面获取
	 * @param model
	 */
	final void returnLastAct(AcctypeOptionsModel model) {
		Intent intent = new Intent(AccountAddAcctypeAct.this, AccountAddAccountAct.class);
		Bundle b = new Bundle();
		b.putSerializable("accountmodle", model);
		intent.putExtras(b);
		// The intent carrying the option reaches the launcher's onActivityResult once finish runs.
		setResult(RESULT_CODE, intent);
		AccountAddAcctypeAct.this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
