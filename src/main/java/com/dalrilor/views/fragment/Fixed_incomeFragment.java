/*
 * Form screen for entering a new fixed-income holding or editing an existing one. onCreateView
 * reads the launching intent to pick the mode and the asset-type model, then initViews labels
 * every field from that model's editor settings, builds the account choices and, in edit mode,
 * fills in the saved values. Taps go through onClick to dialogs built from the model's option
 * maps; each dialog gets a listener object holding this fragment, plus parallel label and key
 * lists. Those dialogs also share static state in MyDialog (def_str, balanceIndex), which each
 * builder writes just before showing. The confirm button checks the required fields, then runs a
 * submit task on the app's executor behind a progress dialog.
 */
package com.dalrilor.views.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.Time;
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

/**
 * 固定收益fragment
 */
public class Fixed_incomeFragment extends Fragment implements View.OnClickListener {
    private Bundle intentExtras;
    private String assetSubtype;
    /**
     * Account passed in the "account" extra; when present, initViews copies it into the selection
     * fields and locks the account row.
     */
    private Login_accountsItem accountItem;
    private String productType;
    /**
     * Drives every label, hint and option list on the screen; readIntent must set it before
     * initViews runs.
     */
    AssettypesModel assetTypeModel;
    private UiModel uiModel;
    /**
     * Together with holdingModel, non-null only when the intent carries both "accountmodel" and
     * "holdModel"; both non-null is the edit-mode test used throughout.
     */
    Login_accountsItem accountModel;
    Login_holdingsItem holdingModel;
    Login_accountsItem lastAccountItem;
    Login_holdingsItem lastHoldingItem;
    AcctypeOptionsModel acctypeOptions;
    /**
     * Set when the model's account list has an entry whose "options" is "default"; it asks
     * loadAccountOptions to make sure a default account is offered.
     */
    private boolean hasDefaultAccount;
    private View rootView;// 视图
    private LinearLayout p2pExclusiveLayout;// p2p专属控件
    /**
     * The four arrays are rebuilt from the matching lists each time showAccountDialog runs, so
     * they match the rows of the last dialog shown.
     */
    String[] accountTypeArray;// 账户类型数据源
    String[] accountNameArray;// 账户名称数据源
    String[] accountIdArray;// 账户id数据源
    String[] accountCodeArray;// 账户code数据源
    private LinearLayout rateLayout;// 年化linearLayout
    private LinearLayout daylineLayout;// 周期layout
    private LinearLayout dateLayout;
    private LinearLayout accountLayout;
    EditText rateEdit;// 年化
    EditText periodEdit;// 周期
    EditText dateEdit;// 购买日期
    private TextView cashLabel;
    private TextView rateLabel;
    private TextView periodLabel;
    private TextView dateLabel;
    private TextView accountLabel;
    private ImageView accountImage;
    private LinearLayout refundLayout;// 退款
    private TextView refundTitle;// 退款方式label
    EditText refundDescEdit;// 退款label
    EditText remarksEdit;// 备注
    private Button nextButton;// 确定
    ProgressBarDialog progressDialog = null;

    private LoginMoreAccounts moreAccounts = null;// 我的全部账户
    /**
     * Comma-separated account-type codes taken from the "choice" entry; showAccountDialog splits
     * it and keeps only exactly matching account types.
     */
    private String choiceAccountTypes = "";// 可选账户类型,逗号分隔

    /**
     * accountIds, accountTypeCodes, accountTypes and accountNames are parallel lists: index i of
     * each describes the same account row, so they must always be appended together.
     */
    private List<String> accountIds = new ArrayList<String>();
    private List<String> accountTypeCodes = new ArrayList<String>();
    private List<String> accountTypes = new ArrayList<String>();

    /**
     * Initial value -1 matches no row, so in new-entry mode the rate dialog ticks nothing unless
     * this is changed.
     */
    int defaultRateIndex = -1;
    String pendingYearRate = "";
    String pendingPeriod = "";
    int defaultPeriodIndex = -1;

    String selectedAccountType = "";
    String selectedAccountName = "";
    VioletTextEdit cashEdit;// 金额
    EditText accountEdit;//账号
    private List<String> accountNames = new ArrayList<String>();
    /**
     * Compared against the row index in showAccountDialog, but both branches of that test tick a
     * row by name match, so the value does not change the result.
     */
    int defaultAccountIndex = -1;// 默认账号下标

    String accountTypeCode = "";

    String accountId = "";
    String accountName = "";
    String accountType = "";

    /**
     * refundKeys and refundValues are parallel: refundKeys holds option keys and refundValues
     * holds the labels shown, filled once by initRefundOptions.
     */
    List<String> refundKeys = new ArrayList<String>();
    List<String> refundValues = new ArrayList<String>();
    /**
     * Default of 0 matches initRefundOptions, which preselects the first refund option in
     * new-entry mode.
     */
    int defaultRefundIndex = 0;

    /**
     * Holds the refund option key, not its label.
     */
    String selectedRefund;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: uiModel must be set before initViews, because loadAccountOptions skips
        // all work when uiModel is null, and readIntent must run before initViews, which reads
        // assetTypeModel.
        rootView = inflater.inflate(R.layout.fragment_fixed_income, null);
        uiModel = UiModel.getInstance();
        readIntent();
        initViews();
        return rootView;
    }

    /**
     * 读取意图
     */
    private void readIntent() {
        // Two launch shapes are recognised: an "item" extra for a new entry, which carries the
        // asset model directly, or the "accountmodel" and "holdModel" pair for editing, where the
        // subtype comes from the holding's product type and the model is looked up from it.
        intentExtras = getActivity().getIntent().getExtras();
        accountItem = (Login_accountsItem) getActivity().getIntent().getSerializableExtra("account");
        productType = getActivity().getIntent().getStringExtra("type");
        if (getActivity().getIntent().hasExtra("item")) {
            assetTypeModel = (AssettypesModel) getActivity().getIntent().getSerializableExtra("item");
            assetSubtype = assetTypeModel.getSubtype();
        } else if (getActivity().getIntent().hasExtra("accountmodel") && getActivity().getIntent().hasExtra("holdModel")) {
            accountModel = (Login_accountsItem) intentExtras.getSerializable("accountmodel");
            holdingModel = (Login_holdingsItem) intentExtras.getSerializable("holdModel");
            assetSubtype = holdingModel.getProducttype();
            assetTypeModel = MyAppUtils.getAssettypesModel(assetSubtype);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Runs before any view lookup because it only fills the account lists; the views it will
        // feed are not touched yet.
        loadAccountOptions();
        p2pExclusiveLayout = (LinearLayout) rootView.findViewById(R.id.p2p_exclusive);
        rateLayout = (LinearLayout) rootView.findViewById(R.id.ll_rate_layout);
        daylineLayout = (LinearLayout) rootView.findViewById(R.id.ll_dayline_layout);
        dateLayout = (LinearLayout) rootView.findViewById(R.id.et_date_layout);
        accountLayout=(LinearLayout)rootView.findViewById(R.id.et_account_layout);
        refundLayout = (LinearLayout) rootView.findViewById(R.id.refund_layout);
        nextButton = (Button) rootView.findViewById(R.id.next_btn);
        accountEdit=(EditText)rootView.findViewById(R.id.et_account);
        cashEdit = (VioletTextEdit) rootView.findViewById(R.id.et_cash);
        rateEdit = (EditText) rootView.findViewById(R.id.et_rate);
        periodEdit = (EditText) rootView.findViewById(R.id.et_dayline);
        dateEdit = (EditText) rootView.findViewById(R.id.et_date);
        cashLabel=(TextView)rootView.findViewById(R.id.cash_tv);
        rateLabel=(TextView)rootView.findViewById(R.id.rate_tv);
        periodLabel=(TextView)rootView.findViewById(R.id.dayline_tv);
        dateLabel=(TextView)rootView.findViewById(R.id.date_tv);
        accountLabel=(TextView)rootView.findViewById(R.id.account_tv);
        accountImage=(ImageView)rootView.findViewById(R.id.account_img);
        refundTitle = (TextView) rootView.findViewById(R.id.refund_title);
        refundDescEdit = (EditText) rootView.findViewById(R.id.refund_desc);
        remarksEdit = (EditText) rootView.findViewById(R.id.remarks_desc);
        nextButton.setText(getString(R.string.cp_ok));
        // 退款方式
        if (!"choice".equals(assetTypeModel.getEditorModel().getRefundmethod())) {
            p2pExclusiveLayout.setVisibility(View.GONE);
        }
        refundTitle.setText(assetTypeModel.getEditorModel().getRefundtitle());
        refundDescEdit.setHint(assetTypeModel.getEditorModel().getRefunddesctitle());
        //周期
        periodEdit.setHint(assetTypeModel.getEditorModel().getPerioddesctitle());
        //年化
        rateEdit.setHint(assetTypeModel.getEditorModel().getYearratedesctitle());
        //金额
        cashEdit.setHint(assetTypeModel.getEditorModel().getCostdesctitle());
        //购买日期
        dateEdit.setHint(assetTypeModel.getEditorModel().getBuydatedesctitle());
        //金额标题
        cashLabel.setText(assetTypeModel.getEditorModel().getCosttitle());
        rateLabel.setText(assetTypeModel.getEditorModel().getYearratetitle());
        periodLabel.setText(assetTypeModel.getEditorModel().getPeriodtitle());
        dateLabel.setText(assetTypeModel.getEditorModel().getBuydatatitle());
        //账号
        accountLabel.setText(assetTypeModel.getAccount().getTitle());
        accountEdit.setHint(assetTypeModel.getAccount().getDesctitle());
        //账号名
        if (accountModel == null || holdingModel == null) {
            accountEdit.setClickable(true);
            accountEdit.setOnClickListener(this);
            accountLayout.setOnClickListener(this);
        } else {
            accountEdit.setText(accountModel.getAccountname());
            periodEdit.setText(holdingModel.getPerioddata());
            cashEdit.setText(holdingModel.getCost());
            rateEdit.setText(holdingModel.getYearratedata());
            dateEdit.setText(CommonUtils.formatDate(holdingModel.getBuydate()));
            refundDescEdit.setText(holdingModel.getRefunddata());
            remarksEdit.setText(holdingModel.getHpname());
            lockAccountField();
        }


        // 事件
        nextButton.setOnClickListener(this);
        rateEdit.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        daylineLayout.setOnClickListener(this);
        periodEdit.setOnClickListener(this);
        dateEdit.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        refundLayout.setOnClickListener(this);
        refundDescEdit.setOnClickListener(this);

        // An account from the intent overrides what was set above: it fills the account field,
        // locks it and records its name, type, id and code. Both the type and the code receive the
        // account's acctype.
        if (accountItem != null) {
            accountEdit.setText(accountItem.getAccountname());
            lockAccountField();
            accountName = accountItem.getAccountname();
            accountType = accountItem.getAcctype();
            accountId = accountItem.getAccountid();
            accountTypeCode = accountItem.getAcctype();
        }
        //初始化退款方式
        initRefundOptions();
    }

    /**
     * Greys the label, swaps the icon and drops the click handling so the account can no longer be
     * reselected; it does not clear the shown text.
     */
    private void lockAccountField() {
        accountLabel.setTextColor(getResources().getColor(R.color.text_color2));
        accountImage.setImageResource(R.drawable.classify_left_greylogo);
        accountLayout.setClickable(false);
        accountEdit.setOnClickListener(null);
    }

    /**
     * 加载账户选择条目
     */
    private void loadAccountOptions() {
        // Reads the model's account rules: the "created" entry gives the type codes used to filter
        // the user's accounts, "choice" gives the types offered for creating a new one, and
        // "default" sets hasDefaultAccount.
        if (uiModel != null) {
            moreAccounts = AppInitializer.getInstance().getLoginSession().getLoginResult()
                    .getData().getMore().getAccounts();
            String createdAccountTypes = "";// created对应的账户类型

            for (int i0 = 0; i0 < assetTypeModel.getAccount().getList().size(); i0++) {
                Map<String, String> map = assetTypeModel.getAccount().getList()
                        .get(i0);
                if ("created".equals(map.get("options"))) {
                    createdAccountTypes = map.get("acctypes");
                }
                if ("choice".equals(map.get("options"))) {
                    choiceAccountTypes = map.get("acctypes");
                }
                if ("default".equals(map.get("options"))) {
                    hasDefaultAccount = true;
                }
            }
            //账号类型
            accountNames.clear();
            accountIds.clear();
            accountTypeCodes.clear();
            accountTypes.clear();
            if (moreAccounts.getAccounts() != null) {
                for (int i = 0; i < moreAccounts.getAccounts().size(); i++) {
                    Login_accountsItem item = new Login_accountsItem();
                    item = moreAccounts.getAccounts().get(i);
                    // An account with no type is treated as the default type "99999", so its
                    // two-character prefix is "99".
                    String accountType = "99999";
                    if (item.getAcctype() != null) {
                        accountType = item.getAcctype();
                    }
                    // Matching is a substring test of the first two characters against the whole
                    // comma list, so with "10,20" an acctype of "2001" passes because "20" is
                    // found. Each acctype needs at least two characters for substring(0, 2).
                    if (createdAccountTypes.contains(accountType.substring(0, 2))) {
                        // Accounts with id "-1" are skipped; a kept account whose type is "99999"
                        // gets id "-3", the same id addDefaultAccount uses.
                        if (!item.getAccountid().equals("-1")) {
                            accountIds.add(accountType.equals("99999") ? "-3" : item
                                    .getAccountid());
                            accountTypeCodes.add(accountType);
                            accountNames.add(item.getAccountname());
                            // The raw acctype is stored here, which may be null, while
                            // accountTypeCodes holds the "99999" substitute.
                            accountTypes.add(item.getAcctype());
                        }
                    }
                }
            }

            // Adds the placeholder default account only when the rules ask for one and no account
            // of type "99999" was kept. A second check then ensures the list is never empty.
            if (hasDefaultAccount && hasNoDefaultAccount()) {
                addDefaultAccount();
            }

            if (accountNames.size() == 0) {
                addDefaultAccount();
            }
        }
    }

    //响应view点击事件
    @Override
    public void onClick(View v) {
        // Every picker first hides the soft keyboard; only the refund picker skips that step.
        switch (v.getId()) {
            case R.id.et_account_layout:
            case R.id.et_account:
                CommonUtils.hideSoftInput(getActivity());
                showAccountDialog();
                break;
            case R.id.et_date:
            case R.id.et_date_layout:
                CommonUtils.hideSoftInput(getActivity());
                showDatePicker();
                break;
            case R.id.ll_rate_layout:
            case R.id.et_rate:
                CommonUtils.hideSoftInput(getActivity());
                showRateDialog();// 年化
                break;
            case R.id.et_dayline:
            case R.id.ll_dayline_layout:
                CommonUtils.hideSoftInput(getActivity());
                showPeriodDialog();// 周期
                break;
            case R.id.refund_layout:
            case R.id.refund_desc:
                showRefundDialog();
                break;
            case R.id.next_btn:
                onNextClicked();
                break;
            default:
                break;
        }
    }
    /**
     * 周期选择弹窗
     */
    private void showPeriodDialog() {
        // Seeds the dialog's free-text field with the current period minus its "天" unit; the field
        // is cleared below if the current text equals one of the preset labels.
        MyDialog.def_str = periodEdit.getText().toString().replace("天", "");

        Map<String, String> optionsPeriod = assetTypeModel.getEditorModel()
                .getPeriodoptions2();

        List<String> datas = new ArrayList<String>();
        List<String> values = new ArrayList<String>();
        StringBuffer sb = new StringBuffer("选择");
        String defText = "";

        // Key "other" is not a choice: its value becomes the free-text placeholder and adds "或填写"
        // to the title, giving e.g. "选择或填写" plus the period title. Other keys become rows, with
        // labels in datas and keys in values at the same index.
        for (String key : optionsPeriod.keySet()) {

            if ("other".equals(key)) {
                defText = optionsPeriod.get(key);
                sb.append("或填写");
            } else {
                if (optionsPeriod.get(key).equals(
                        periodEdit.getText().toString())) {
                    MyDialog.def_str = "";
                }
                datas.add(optionsPeriod.get(key));
                values.add(key);
            }
        }

        // In edit mode, refreshes the holding's period label from its stored key so the row match
        // below uses the label for the current option set.
        if (holdingModel != null) {
            String period = holdingModel.getPeriod();
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i).equals(period)) {
                    holdingModel.setPerioddata(datas.get(i));
                }
            }
        }

        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

        for (int j = 0; j < datas.size(); j++) {

            Map<String, Object> itmp = new HashMap<String, Object>();
            itmp.put("text", datas.get(j));
            // New-entry mode ticks only defaultPeriodIndex and leaves MyDialog.balanceIndex as it
            // is, so the value last written by any dialog is passed on. Edit mode ticks the row
            // whose label matches the holding, stores that row's key back into the holding and
            // sets balanceIndex to it.
            if (accountModel == null || holdingModel == null) {

                if (j == defaultPeriodIndex) {
                    itmp.put("img", R.drawable.point_yes);
                } else {
                    itmp.put("img", R.drawable.point_no);
                }

            } else {
                if (datas.get(j).equals(holdingModel.getPerioddata())) {
                    holdingModel.setPeriod(values.get(j));

                    itmp.put("img", R.drawable.point_yes);
                    MyDialog.balanceIndex = j;
                    MyDialog.def_str = "";
                } else {
                    itmp.put("img", R.drawable.point_no);
                }
            }
            items.add(itmp);
        }
        sb.append(assetTypeModel.getEditorModel().getPeriodtitle());
        // The listener gets the same datas and values lists so that a picked row index maps to
        // both label and key.
        MyDialog.showInputDialog(getActivity(), sb.toString(),
                MyDialog.balanceIndex, items, defText,
                new FixedIncomePeriodClick(this, datas, values), null);
    }

    /**
     * 年化选择弹窗
     */
    private void showRateDialog() {
        // Same flow as the period dialog, except that the unit stripped from the current text for
        // the free-text field is "%".
        MyDialog.def_str = rateEdit.getText().toString().replace("%", "");

        Map<String, String> optionsRate = assetTypeModel.getEditorModel().getYearrateoptions2();// 年化

        List<String> datas = new ArrayList<>();
        List<String> values = new ArrayList<>();
        String defText = "";
        StringBuffer sb = new StringBuffer("选择");

        // Iteration order of the option map decides row order; datas and values stay aligned
        // because both are appended in the same pass.
        for (String key : optionsRate.keySet()) {

            if ("other".equals(key)) {
                defText = optionsRate.get(key);
                sb.append("或填写");
            } else {
                if (optionsRate.get(key).equals(rateEdit.getText().toString())) {
                    MyDialog.def_str = "";
                }
                datas.add(optionsRate.get(key));
                values.add(key);
            }
        }
        //年化
        if (holdingModel != null) {
            String subYearRate = holdingModel.getYearrate();
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i).equals(subYearRate)) {
                    holdingModel.setYearratedata(datas.get(i));
                }
            }
        }
        //年化列表
        List<Map<String, Object>> items = new ArrayList<>();

        for (int j = 0; j < datas.size(); j++) {
            Map<String, Object> itmp = new HashMap<String, Object>();
            itmp.put("text", datas.get(j));
            //如果账户或持仓信息为空
            if (accountModel == null || holdingModel == null) {
                //如果是默认下标
                if (j == defaultRateIndex) {
                    itmp.put("img", R.drawable.point_yes);
                } else {
                    itmp.put("img", R.drawable.point_no);
                }

            } else {
                if (datas.get(j).equals(holdingModel.getYearratedata())) {
                    holdingModel.setYearrate(values.get(j));
                    itmp.put("img", R.drawable.point_yes);
                    MyDialog.balanceIndex = j;
                    MyDialog.def_str = "";
                } else {
                    itmp.put("img", R.drawable.point_no);
                }
            }
            items.add(itmp);
        }
        sb.append(assetTypeModel.getEditorModel().getYearratetitle());
        // The listener receives the parallel lists so it can map a chosen index to label and key.
        MyDialog.showInputDialog(getActivity(), sb.toString(),
                MyDialog.balanceIndex, items, defText,
                new FixedIncomeRateClick(this, datas, values), null);
    }
    /**
     * 是否为有效的率
     */
    final boolean isValidRate(String value) {
        // Accepts any number up to and including 100 with no lower bound, so "12.5" and "-3" pass,
        // "150" fails, and text that will not parse, or null, returns false.
        try {
            double val = Double.parseDouble(value);
            if (val <= 100) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 退款弹窗
     */
    private void showRefundDialog() {
        // Relies on refundKeys and refundValues from initRefundOptions; if the model had no refund
        // options both are empty and the dialog has no rows.
        if (holdingModel != null) {
            String refundKey = holdingModel.getRefund();
            for (int i = 0; i < refundKeys.size(); i++) {
                if (refundKeys.get(i).equals(refundKey)) {
                    holdingModel.setRefunddata(refundValues.get(i));
                }
            }
        }

        List<Map<String, Object>> valuesRefund = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < refundValues.size(); i++) {
            Map<String, Object> itemRefund = new HashMap<String, Object>();
            itemRefund.put("text", refundValues.get(i));
            // New-entry mode ticks defaultRefundIndex; edit mode ticks the label matching the
            // holding, writes the matching key back and sets balanceIndex, although showItemDialog
            // is not passed an index.
            if (accountModel == null || holdingModel == null) {
                if (i == defaultRefundIndex) {
                    itemRefund.put("img", R.drawable.point_yes);
                } else {
                    itemRefund.put("img", R.drawable.point_no);
                }
            } else {
                if (refundValues.get(i).equals(holdingModel.getRefunddata())) {
                    holdingModel.setRefund(refundKeys.get(i));
                    itemRefund.put("img", R.drawable.point_yes);
                    MyDialog.balanceIndex = i;
                } else {
                    itemRefund.put("img", R.drawable.point_no);
                }
            }
            valuesRefund.add(itemRefund);
        }
        StringBuffer sbRefund = new StringBuffer("选择");
        sbRefund.append(assetTypeModel.getEditorModel().getRefundtitle());

        MyDialog.showItemDialog(getActivity(), sbRefund.toString(),
                valuesRefund, new FixedIncomeRefundClick(this));
    }

    /**
     * 点击确认按钮
     */
    public void onNextClicked() {
        // Either branch requires account, rate, period and date to be non-blank after trimming.
        // Amount, refund and remarks are not checked before submitting.
        CommonUtils.hideSoftInput(getActivity());
        //子类型为99
        if (assetTypeModel.getSubtype().equals("99")) {
            if (accountEdit.getText().toString().trim().equals("")
                    || rateEdit.getText().toString().trim().equals("")
                    || periodEdit.getText().toString().trim().equals("")
                    || dateEdit.getText().toString().trim().equals("")) {
                SingleToast.getInstance().showToast(getString(R.string.please_fill_in_the_account_information));
            } else {
                submitRequest();
            }
        } else {
            if (accountEdit.getText().toString().trim().equals("")
                    || rateEdit.getText().toString().trim().equals("")
                    || periodEdit.getText().toString().trim().equals("")
                    || dateEdit.getText().toString().trim().equals("")) {
                SingleToast.getInstance().showToast(getString(R.string.please_fill_in_the_account_information));
            } else {
                submitRequest();
            }
        }

    }

    /**
     * Built with the fragment when the fragment is constructed, so it exists before any submit
     * task runs.
     */
    Handler submitHandler = new FixedIncomeHandler(this);

    private void submitRequest() {
        // The progress dialog is skipped if the activity is finishing, so progressDialog can stay
        // null; the task is queued either way.
        if (!getActivity().isFinishing()) {
            progressDialog = new ProgressBarDialog(getActivity(),
                    R.style.MyDialogTheme);
            progressDialog.show();
        }
        AppInitializer.getInstance().getTaskExecutor()
                .execute(new FixedIncomeSubmitTask(this));
    }

    /**
     * Appends one entry to each of the four parallel lists so they stay index-aligned; the "99999"
     * type and "-3" id match the ones given to untyped accounts in loadAccountOptions.
     */
    private void addDefaultAccount() {
        accountNames.add("默认账号");// 添加默认账号
        accountTypes.add("99999");// 设置默认账号种类
        accountIds.add("-3");// 设置默认账号ID
        accountTypeCodes.add("99999");// 设置默认账号code

    }

    /**
     * 没有默认账号
     *
     * @return
     */
    private boolean hasNoDefaultAccount() {
        // Checks raw acctypes, so an untyped account, stored here as null but coded "99999", does
        // not count as a default account.
        return !accountTypes.contains("99999");
    }

    /**
     * 账户列表
     */
    private void showAccountDialog() {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

        for (int j = 0; j < accountNames.size(); j++) {
            Map<String, Object> itmp = new HashMap<String, Object>();
            itmp.put("text", accountNames.get(j));

            // New-entry mode ticks any row whose name equals the text now in the account field, so
            // a name shared by two accounts ticks both. Edit mode ticks the saved account's name
            // and records it in balanceIndex.
            if (accountModel == null || holdingModel == null) {
                if (j == defaultAccountIndex) {

                    int backImg = 0;
                    String accountName = accountNames.get(j);

                    // 不相等，设置false
                    if (!accountName.equals(accountEdit.getText().toString())) {
                        backImg = R.drawable.point_no;
                    } else {
                        backImg = R.drawable.point_yes;
                    }
                    itmp.put("img", backImg);

                } else {

                    int backImg = 0;
                    String accountName = accountNames.get(j);

                    // 不相等，设置false
                    if (!accountName.equals(accountEdit.getText().toString())) {
                        backImg = R.drawable.point_no;
                    } else {
                        backImg = R.drawable.point_yes;
                    }
                    itmp.put("img", backImg);

                }
            } else {
                if (accountNames.get(j).equals(accountModel.getAccountname())) {

                    itmp.put("img", R.drawable.point_yes);
                    MyDialog.balanceIndex = j;

                } else {
                    itmp.put("img", R.drawable.point_no);
                }
            }

            items.add(itmp);
        }

        // Snapshots the parallel lists into arrays after the rows are built; both come from the
        // same lists, so row j matches index j of each array.
        accountNameArray = new String[accountNames.size()];
        accountTypeArray = new String[accountTypes.size()];
        accountIdArray = new String[accountIds.size()];
        accountCodeArray = new String[accountTypeCodes.size()];

        accountNameArray = accountNames.toArray(accountNameArray);
        accountTypeArray = accountTypes.toArray(accountTypeArray);
        accountIdArray = accountIds.toArray(accountIdArray);
        accountCodeArray = accountTypeCodes.toArray(accountCodeArray);

        // 根据账号类型生成选择列表条目
        List<AccounttypesModel> types = uiModel.getAccounttypes();

        List<AccounttypesModel> enabled_types = new ArrayList<AccounttypesModel>();

        // Offers only the account types whose code exactly equals one of the comma-separated
        // "choice" codes, e.g. "10,20" keeps types "10" and "20" but not "2001".
        String[] choices = choiceAccountTypes.split(",");

        for (int i = 0; i < types.size(); i++) {
            AccounttypesModel item = types.get(i);
            String acctype = item.getAcctype();
            for (int j = 0; j < choices.length; j++) {
                if (choices[j].equals(acctype)) {
                    enabled_types.add(types.get(i));
                }
            }
        }
        // Passes 0 as the starting index whatever row is ticked.
        MyDialog.showAccountDialog(getActivity(), "选择一个账户", 0, items,
                enabled_types, new FixedIncomeAccountClick(this));
    }
    //初始化退款方式的options2字段,放入refundKeys和refundValues
    private void initRefundOptions() {
        //退款方式词条
        Map<String, String> optionsRefund = assetTypeModel.getEditorModel()
                .getRefundoptions2();
        // With no option map the lists stay empty and the refund field keeps its hint. With a map,
        // it needs at least one key other than "other", or get(0) fails.
        if (optionsRefund != null) {
            for (String key : optionsRefund.keySet()) {
                if (!"other".equals(key)) {
                    refundValues.add(optionsRefund.get(key));
                    refundKeys.add(key);
                }
            }
            // New-entry mode preselects the first option by key and label; edit mode restores the
            // holding's saved key and label.
            if (holdingModel == null) {
                selectedRefund = refundKeys.get(0);
                refundDescEdit.setText(refundValues.get(0));
            } else {
                selectedRefund = holdingModel.getRefund();
                refundDescEdit.setText(holdingModel.getRefunddata());
            }
        }
    }
    /**
     * 日期选择器
     */
    private void showDatePicker() {
        // Defaults to today; Time.month is zero-based, the same as DatePickerDialog expects.
        Time t = new Time();
        t.setToNow();
        int year = t.year;
        int month = t.month;
        int day = t.monthDay;
        // In edit mode the saved buy date is read as an eight-digit year, month, day string; the
        // month is reduced by one to match the dialog's zero-based months.
        if (accountModel != null && holdingModel != null) {
            String date = holdingModel.getBuydate();
            year = Integer.parseInt(date.substring(0, 4));
            month = Integer.parseInt(date.substring(4, 6)) - 1;
            day = Integer.parseInt(date.substring(6, 8));
        }

        new DatePickerDialog(getActivity(), new FixedIncomeDateSetListener(
                this), year, month, day).show();

    }
}
