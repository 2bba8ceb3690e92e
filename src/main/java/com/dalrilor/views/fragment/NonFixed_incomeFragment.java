/*
 * Form for entering or editing a non-fixed-income holding. It reads from the host activity's
 * intent either an asset type ("item") for a new entry, or an account plus a holding
 * ("accountmodel" and "holdModel") for an edit. It builds a picker list of the user's accounts
 * that the asset type allows, fills labels and hints from the asset type, and locks the account
 * choice when editing. The OK button checks that an account is filled in, then shows a progress
 * dialog and hands a NonFixedIncomeSubmitTask to the shared task executor.
 */
package com.dalrilor.views.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.api.model.AccounttypesModel;
import com.dalrilor.base.api.model.AcctypeOptionsModel;
import com.dalrilor.base.api.model.AssettypesModel;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginMoreAccounts;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.base.utils.CommonUtils;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.utils.MyAppUtils;
import com.dalrilor.views.widget.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NonFixed_incomeFragment extends Fragment
        implements View.OnClickListener {

    private View contentView;
    private TextView unitsTv;
    private TextView cashTv;
    EditText remarksEdit;
    EditText unitsDescEdit;
    EditText accountEdit;
    private TextView remarksTv;
    VioletTextEdit cashEdit;
    private Button nextButton;
    private TextView costDescTv;
    private TextView cashHintTv;
    private Bundle extras;
    private String accountType;
    private Login_accountsItem intentAccount;
    ProgressBarDialog progressDialog = null;
    private LoginMoreAccounts moreAccounts = null;
    private String choiceAcctypes = "";
    /**
     * These four lists are kept index-aligned: every add in loadAccountOptions and
     * addDefaultAccount appends one entry to each list, so index i describes the same account in
     * all four.
     */
    private List<String> accountNameList = new ArrayList<String>();
    private List<String> accountIdList = new ArrayList<String>();
    private List<String> acctypeCodeList = new ArrayList<String>();
    private List<String> acctypeList = new ArrayList<String>();
    String[] accountNameArray;
    String[] accountIdArray;
    String[] acctypeCodeArray;
    String[] acctypeArray;
    /**
     * Starts at -1, which matches no row in showAccountPicker.
     */
    int selectedIndex = -1;
    String cashValue = "";
    String unitsValue = "";
    String remarksValue = "";
    String costValue = "";
    AssettypesModel assetType;
    private UiModel uiModel;
    Login_accountsItem accountItem;
    Login_holdingsItem holdingItem;

    private String subtype;
    private boolean hasDefaultAccount;
    private TextView accountTv;
    private ImageView accountImg;
    private LinearLayout accountLayout, unitsLayout;
    Login_accountsItem savedAccount;
    Login_holdingsItem savedHolding;
    AcctypeOptionsModel acctypeOptions;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_nonfixed_income, null);
        uiModel = UiModel.getInstance();
        loadIntentData();
        initViews();
        return contentView;
    }

    private void loadIntentData() {
        extras = getActivity().getIntent().getExtras();
        intentAccount = (Login_accountsItem) getActivity().getIntent().getSerializableExtra("account");
        accountType = getActivity().getIntent().getStringExtra("type");
        // "item" takes precedence. Only when it is absent and both the account and the holding
        // extras are present is the form in edit mode, with the subtype taken from the holding's
        // product type.
        if (getActivity().getIntent().hasExtra("item")) {
            assetType = (AssettypesModel) getActivity().getIntent().getSerializableExtra("item");
            subtype = assetType.getSubtype();
        } else if (getActivity().getIntent().hasExtra("accountmodel") &&
                getActivity().getIntent().hasExtra("holdModel")) {
            accountItem = (Login_accountsItem) extras.getSerializable("accountmodel");
            holdingItem = (Login_holdingsItem) extras.getSerializable("holdModel");
            subtype = holdingItem.getProducttype();
            assetType = MyAppUtils.getAssettypesModel(subtype);
        }
    }

    private void initViews() {
        // Runs first because the account lists it fills depend on assetType, which loadIntentData
        // must already have set.
        loadAccountOptions();
        nextButton = (Button) contentView.findViewById(R.id.next_btn);
        cashEdit = (VioletTextEdit) contentView.findViewById(R.id.et_cash);
        cashTv = (TextView) contentView.findViewById(R.id.cash_tv);
        accountTv = (TextView) contentView.findViewById(R.id.account_tv);
        accountEdit = (EditText) contentView.findViewById(R.id.et_account);
        accountImg = (ImageView) contentView.findViewById(R.id.account_img);
        accountLayout = (LinearLayout) contentView.findViewById(R.id.et_account_layout);
        unitsLayout = (LinearLayout) contentView.findViewById(R.id.et_units_layout);
        unitsTv = (TextView) contentView.findViewById(R.id.units_tv);
        unitsDescEdit = (EditText) contentView.findViewById(R.id.et_units_desctitle);
        remarksEdit = (EditText) contentView.findViewById(R.id.remarks_desc);
        nextButton.setText(getString(R.string.cp_ok));
        cashTv.setText(assetType.getEditorModel2().getCosttitle());
        unitsTv.setText(assetType.getEditorModel2().getUnitstitle());
        unitsDescEdit.setText(assetType.getEditorModel2().getUnitsdesctitle());
        cashEdit.setHint(assetType.getEditorModel2().getCostdesctitle());
        accountTv.setText(assetType.getAccount().getTitle());
        accountEdit.setHint(assetType.getAccount().getDesctitle());
        accountLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Both items are non-null only on the edit path of loadIntentData, so this check is what
        // separates editing from creating.
        if(accountItem != null && holdingItem != null ){
            accountEdit.setText(accountItem.getAccountname());
            cashEdit.setText(holdingItem.getCost());
            remarksEdit.setText(holdingItem.getHpname());
            unitsDescEdit.setText(holdingItem.getUnits());
            // Editing an existing holding: the account can no longer be changed
            accountTv.setTextColor(getResources().getColor(R.color.text_color2));
            accountImg.setImageResource(R.drawable.classify_left_greylogo);
            accountLayout.setClickable(false);
            accountEdit.setOnClickListener(null);
            accountLayout.setOnClickListener(null);
        }else{
            accountEdit.setClickable(true);
            accountEdit.setOnClickListener(this);
            accountLayout.setOnClickListener(this);
        }

    }

    private void loadAccountOptions() {
        if (uiModel != null) {
            moreAccounts = AppInitializer.getInstance().getLoginSession().getLoginModel().getData().getMore().getAccounts();
            String createdAccount = "";
            // Each map's "options" entry classifies its "acctypes" value. "created" sets the type
            // codes used to filter the user's accounts, "choice" sets the codes offered in the
            // picker, and "default" enables the placeholder account. If a kind appears more than
            // once, the last map wins.
            List<Map<String, String>> accountMaps = assetType.getAccount().getList();
            for (int i = 0; i < accountMaps.size(); i++) {
                Map<String, String> map = accountMaps.get(i);
                String options = map.get("options");
                if ("created".equals(options)) {
                    createdAccount = map.get("acctypes");
                }
                if ("choice".equals(options)) {
                    choiceAcctypes = map.get("acctypes");
                }
                if ("default".equals(options)) {
                    hasDefaultAccount = true;
                }
            }
            accountNameList.clear();
            accountIdList.clear();
            acctypeCodeList.clear();
            acctypeList.clear();
            if (moreAccounts.getAccounts() != null) {
                for (int i = 0; i < moreAccounts.getAccounts().size(); i++) {
                    Login_accountsItem acc = new Login_accountsItem();
                    acc = moreAccounts.getAccounts().get(i);
                    String acctype = "";
                    // An account with no type is treated as type "99999". It then gets id "-3"
                    // below, the same id as the placeholder default account.
                    if (acc.getAcctype() != null) {
                        acctype = acc.getAcctype();
                    } else {
                        acctype = "99999";
                    }
                    // This is a plain substring test on the first two characters of the type. For
                    // example, type "1203" gives "12", which is found in a created value of
                    // "12,15". The type must be at least two characters long. Accounts with id
                    // "-1" are always skipped.
                    if (createdAccount.contains(acctype.substring(0, 2)) && acc.getAccountid().equals("-1") == false) {
                        accountIdList.add(acctype.equals("99999") ? "-3" : acc.getAccountid());
                        acctypeCodeList.add(acctype);
                        accountNameList.add(acc.getAccountname());
                        // Stores the raw type, which may be null, while acctypeCodeList stores the
                        // "99999" substitute.
                        acctypeList.add(acc.getAcctype());
                    }
                }
            }
            // The placeholder is added when the asset type allows a default and no listed account
            // has type "99999".
            if (hasDefaultAccount == true) {
                if (isDefaultMissing()) {
                    addDefaultAccount();
                }
            }
            // Independently of the "default" option, an empty result still gets the placeholder,
            // so the picker always has at least one row after this method.
            if(accountNameList.size() == 0){
                addDefaultAccount();
            }
        }
    }

    private boolean isDefaultMissing() {
        // Checks acctypeList, which holds the raw account types rather than the substituted codes.
        return !acctypeList.contains("99999");
    }

    // Appends the placeholder default account (type "99999", id "-3")
    private void addDefaultAccount() {
        accountNameList.add("默认账号");
        acctypeList.add("99999");
        accountIdList.add("-3");
        acctypeCodeList.add("99999");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_account:
            case R.id.et_account_layout:
                CommonUtils.hideSoftInput(getActivity());
                showAccountPicker();
                break;
            case R.id.next_btn:
                validateAndSubmit();
                break;
        }
    }

    private void showAccountPicker() {
        List<Map<String, Object>> accountList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < accountNameList.size(); i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("text", accountNameList.get(i));
            // In edit mode the row whose name equals the edited account's name is marked. Its
            // index is written to the static MyDialog.balanceIndex, which the dialog code shares.
            if(accountItem != null && holdingItem != null){
                if (accountNameList.get(i).equals(accountItem.getAccountname())) {
                    item.put("img", R.drawable.point_yes);
                    MyDialog.balanceIndex = i;
                } else {
                    item.put("img", R.drawable.point_no);
                }
            }else{
                    // Both branches give the same result: a row is marked only when its name
                    // equals the text currently in the account field.
                    if (i == selectedIndex) {
                        if (!accountNameList.get(i).equals(accountEdit.getText().toString())) {
                            item.put("img", R.drawable.point_no);
                        } else {
                            item.put("img", R.drawable.point_yes);
                        }
                    } else {
                        if (!accountNameList.get(i).equals(accountEdit.getText().toString())) {
                            item.put("img", R.drawable.point_no);
                        } else {
                            item.put("img", R.drawable.point_yes);
                        }
                    }

            }

            accountList.add(item);
        }
        // Snapshots the parallel lists into arrays whose indexes line up with the dialog rows
        // built above.
        accountNameArray = accountNameList.toArray(new String[accountNameList.size()]);
        acctypeArray = acctypeList.toArray(new String[acctypeList.size()]);
        accountIdArray = accountIdList.toArray(new String[accountIdList.size()]);
        acctypeCodeArray = acctypeCodeList.toArray(new String[acctypeCodeList.size()]);
        List<AccounttypesModel> accounttypes = uiModel.getAccounttypes();

        List<AccounttypesModel> sortedChoiceAccountTypes = new ArrayList<AccounttypesModel>();
        String[] choiceCodes = choiceAcctypes.split(",");

        // Keeps uiModel's order rather than the order in choiceAcctypes. For example, choice
        // "03,01" with types ordered 01,02,03 yields 01,03. A code listed twice in choiceAcctypes
        // adds its type twice.
        for (int i = 0; i < accounttypes.size(); i++) {
            String code = accounttypes.get(i).getAcctype();
            for(int j = 0; j < choiceCodes.length; j++) {
                if (choiceCodes[j].equals(code)) {
                    sortedChoiceAccountTypes.add(accounttypes.get(i));
                }
            }
        }


        MyDialog.showAccountDialog(getActivity(), "选择一个账户", 0, accountList, sortedChoiceAccountTypes
                , new NonFixedIncomeItemClickListener(this));
    }

    public void validateAndSubmit() {
        CommonUtils.hideSoftInput(getActivity());
        // Subtype "99" and every other subtype go through the same check: a blank or
        // whitespace-only account field shows a toast and nothing is submitted.
        if (assetType.getSubtype().equals("99")) {
            if (accountEdit.getText().toString().trim().equals("")) {
                SingleToast.getInstance().showToast(getString(R.string.please_fill_in_the_account_information));
            } else {
                submitRequest();
            }
        } else {
            if (accountEdit.getText().toString().trim().equals("")) {
                SingleToast.getInstance().showToast(getString(R.string.please_fill_in_the_account_information));
            } else {
                submitRequest();
            }
        }
    }

    private void submitRequest() {
        // The progress dialog is skipped while the activity is finishing, but the submit task is
        // still queued on the executor.
        if (!getActivity().isFinishing()) {
            progressDialog = new ProgressBarDialog(getActivity(), R.style.MyDialogTheme);
            progressDialog.show();
        }
        AppInitializer.getInstance().getTaskExecutor().execute(new NonFixedIncomeSubmitTask(this));
    }

    /**
     * Created during field initialization with a reference to this fragment.
     */
    Handler uiHandler = new NonFixedIncomeSubmitHandler(NonFixed_incomeFragment.this);
}
