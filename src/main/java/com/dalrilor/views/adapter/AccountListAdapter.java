/*
 * Feeds an ExpandableListView with one group row per account and one child row per holding, and
 * opens the per-account verification dialog. setAccounts must run before rows are drawn, because
 * getGroupView reads listView to choose the expand arrow. getChildrenCount flags accounts that
 * have no holdings through setChildIsNull, and getChildView reads that flag to draw a single
 * placeholder row. Background work is handed to the shared task executor as task objects that hold
 * this adapter. AccountMessageHandler reacts to result messages by dismissing progressDialog and
 * smsDialog, showing toasts or reloading the host activity's account list.
 */
package com.dalrilor.views.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.base.model.gson.OpenSuccessModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.CommonUtils;
import com.dalrilor.base.utils.DecimalMathUtils;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.views.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Group positions index accounts directly. Child positions index that account's holdings, or are 0
 * for the placeholder row of an account without holdings.
 */
public class AccountListAdapter extends BaseExpandableListAdapter {
	/**
	 * Restored in the constructor from the string saved under the "open_account_data" preference
	 * key.
	 */
	private OpenSuccessModel openSuccessData;
	private LayoutInflater inflater;
	private ServerDataFetcher apiClient;
	private UiModel uiModel;
	/**
	 * The fields below have package access so that the listener and handler classes in this
	 * package can read and write them; smsCode, for example, is filled by SmsConfirmClickListener.
	 */
	String lastAccountId;
	ProgressBarDialog progressDialog;
	Activity activity;
	/**
	 * codeEditText, captchaImage, captchaProgress and smsDialog are replaced each time
	 * showCaptchaDialog builds a new dialog.
	 */
	EditText codeEditText;
	SimpleDraweeView captchaImage;
	AlertDialog smsDialog;
	ProgressBar captchaProgress;
	String smsCode;
	String pendingToken;
	String verifyHint;
	/**
	 * Both handlers use the no-argument Handler constructor, so they bind to the Looper of the
	 * thread that builds the adapter.
	 */
	Handler actionHandler = new AccountMessageHandler(this);
	Handler refreshHandler = new ImageLoadHandler(this);
	/**
	 * Starts empty so that getGroupCount returns 0 before setAccounts is called.
	 */
	List<Login_accountsItem> accounts = new ArrayList<Login_accountsItem>();
	/**
	 * Stays null until setAccounts runs, and getGroupView dereferences it on every bind.
	 */
	ExpandableListView listView;

	/**
	 * Needs an Activity rather than a plain Context, because the dialogs, getLayoutInflater and
	 * the host cast in AccountMessageHandler all rely on it.
	 */
	public AccountListAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		progressDialog = new ProgressBarDialog(activity, R.style.MyDialogTheme);
		String open_account_data = PreferenceStore.getString(activity, "open_account_data");
		openSuccessData = (OpenSuccessModel) DalriLorUtil.stringToObject(open_account_data);
		apiClient = new ServerDataFetcher(activity);
		uiModel = apiClient.getUi();
	}

	/**
	 * Keeps the caller's list reference without copying it, so later changes the caller makes to
	 * that list show up on the next redraw.
	 */
	public void setAccounts(List<Login_accountsItem> _accountModels, ExpandableListView _listView) {
		this.accounts = _accountModels;
		this.listView = _listView;
		notifyDataSetChanged();
	}

	/**
	 * Child objects and ids are not used: getChild returns null, and every id is 0, which matches
	 * hasStableIds returning false.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Binds one holding through three steps. An account whose id parses to -1 first gets the
	 * unit-value layout. A holding with an empty product code or product type "32" then gets the
	 * cost or maturity layout, which overwrites fields. Any other holding of an account not
	 * numbered -1 gets the units × value layout. Finally, click listeners are attached to the row.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		// Recycled rows keep the holder in their tag, so the findViewById lookups happen only when
		// a row is first inflated.
		AccountViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lv_port_item2, null);
			holder = new AccountViewHolder();
			holder.noDataText = (TextView) convertView.findViewById(R.id.no_data);
			holder.hpName = (TextView) convertView.findViewById(R.id.tv_hpname);
			holder.costText = (TextView) convertView.findViewById(R.id.tv_cost);
			holder.totalIncome = (TextView) convertView.findViewById(R.id.tv_producttotalincome);
			holder.productCode = (TextView) convertView.findViewById(R.id.tv_productcode);
			holder.calculateLabel = (TextView) convertView.findViewById(R.id.tv_calculate_left);
			holder.calculateValue = (TextView) convertView.findViewById(R.id.tv_calculate);
			holder.centerLayout = (LinearLayout) convertView.findViewById(R.id.layout2_center);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_item);
			holder.item2LeftLayout = (LinearLayout) convertView.findViewById(R.id.item2_left);
			holder.dayRate = (TextView) convertView.findViewById(R.id.tv_dayrate);
			holder.totalIncomeRate = (TextView) convertView.findViewById(R.id.tv_producttotalincome_rate);
			convertView.setTag(holder);
		} else {
			holder = (AccountViewHolder) convertView.getTag();
		}
		// The flag was set by getChildrenCount, which the list calls before it asks for child
		// views.
		if (accounts.get(groupPosition).isChildIsNull()) {
			com.lidroid.xutils.util.LogUtils.i(accounts.get(groupPosition).getAccountname() + "的item为空");
			holder.noDataText.setVisibility(View.VISIBLE);
			// Clears any click listener a recycled row still carries from a holding it showed
			// earlier.
			holder.itemLayout.setOnClickListener(null);
		} else {
			holder.noDataText.setVisibility(View.GONE);
			final List<Login_holdingsItem> holdings = accounts.get(groupPosition).getHoldings();
			int i = Integer.valueOf(accounts.get(groupPosition).getAccountid());
			// Shown again on every bind, because the period "-1" branch below hides it and the row
			// may be reused.
			holder.item2LeftLayout.setVisibility(View.VISIBLE);
			if (holdings != null && i == -1) {
				String hp_name = holdings.get(childPosition).getHpname() != null ? holdings.get(childPosition).getHpname() : holdings.get(childPosition).getProductname();
				holder.hpName.setText(hp_name);
				String cost = holdings.get(childPosition).getEachasset();
				holder.costText.setText(DecimalMathUtils.formatAmount(cost));
				holder.totalIncome.setText(holdings.get(childPosition).getEachincome());
				holder.totalIncomeRate.setText("(" + holdings.get(childPosition).getDayrate() + ")");
				CommonUtils.setChangeColors(activity, holder.totalIncome, holder.totalIncomeRate);
				holder.productCode.setText(holdings.get(childPosition).getProductcode());
				holder.calculateValue.setVisibility(View.VISIBLE);
				holder.centerLayout.setVisibility(View.VISIBLE);
				holder.calculateLabel.setText("累计收益  ");
				holder.calculateValue.setText(holdings.get(childPosition).getProducttotalincome());
				holder.calculateValue.setTextColor(activity.getResources().getColor(R.color.text_color2));

				String perunit;
				// The unit value comes from netvalue, then valueperunit, and finally falls back to
				// "0".
				if (holdings.get(childPosition).getNetvalue() != null) {
					perunit = holdings.get(childPosition).getNetvalue();
				} else {
					perunit = holdings.get(childPosition).getValueperunit() != null ? holdings.get(childPosition).getValueperunit() : "0";
				}

				// For example, units "100.00" with a netvalue of "1.2345" give "100 x 1.2345".
				holder.dayRate.setText(trimDecimalZeros(holdings.get(childPosition).getUnits()) + " x " + perunit);
			}
			String pro_code = holdings.get(childPosition).getProductcode();
			String pro_type = holdings.get(childPosition).getProducttype();
			// A null product code does not match the empty-string check, so such a holding falls
			// through to the else branch.
			if ("".equals(pro_code) || ("32").equals(pro_type)) {
				String hp_name = holdings.get(childPosition).getHpname() != null ? holdings.get(childPosition).getHpname() : holdings.get(childPosition).getProductname();
				holder.hpName.setText(hp_name);
				String productincome_totalincome = holdings.get(childPosition).getEachincome();
				holder.totalIncome.setText(DecimalMathUtils.formatAmount(productincome_totalincome));
				holder.totalIncomeRate.setText("(" + holdings.get(childPosition).getDayrate() + ")");
				CommonUtils.setChangeColors(activity, holder.totalIncome, holder.totalIncomeRate);
				String cost = holdings.get(childPosition).getEachasset();
				// A period of "-1" shows the cost label with getCost and hides the left column.
				// Any other period shows the end date, the term text and the annualized rate, or
				// the plain product code when no annualized rate is present.
				if ("-1".equals(holdings.get(childPosition).getPeriod())) {
					holder.costText.setText(DecimalMathUtils.formatAmount(cost));
					holder.calculateLabel.setText("成本   ");
					holder.calculateValue.setText(holdings.get(childPosition).getCost());
					holder.item2LeftLayout.setVisibility(View.GONE);
				} else {
					holder.costText.setText(DecimalMathUtils.formatAmount(cost));
					holder.calculateValue.setVisibility(View.VISIBLE);
					holder.centerLayout.setVisibility(View.VISIBLE);
					holder.calculateLabel.setText("到期日期  ");
					String enddate = holdings.get(childPosition).getEnddate();
					enddate = CommonUtils.formatDate(enddate);
					holder.calculateValue.setText(enddate);
					CommonUtils.setDateColor(activity, holder.calculateValue);
					holder.dayRate.setText("期限  " + holdings.get(childPosition).getPerioddata());
					if (holdings.get(childPosition).getYearratedata() != null) {
						holder.productCode.setText("年化  " + holdings.get(childPosition).getYearratedata());
					} else {
						holder.productCode.setText(pro_code);
					}
				}
			} else {
				if (i != -1) {
					String hp_name = holdings.get(childPosition).getHpname() != null ? holdings.get(childPosition).getHpname() : holdings.get(childPosition).getProductname();
					holder.hpName.setText(hp_name);
					String cost = holdings.get(childPosition).getEachasset();
					// The cost is first parsed and fixed to two decimals by formatMoney. For
					// example, "1234.5" becomes "1234.50" before formatAmount receives it.
					holder.costText.setText(DecimalMathUtils.formatAmount(formatMoney(Double.valueOf(cost))));
					holder.totalIncome.setText(DecimalMathUtils.formatAmount(holdings.get(childPosition).getEachincome()));
					holder.totalIncomeRate.setText("(" + holdings.get(childPosition).getDayrate() + ")");
					CommonUtils.setChangeColors(activity, holder.totalIncome, holder.totalIncomeRate);
					holder.productCode.setText(holdings.get(childPosition).getProductcode());

					String perunit;
					if (holdings.get(childPosition).getNetvalue() != null) {
						perunit = holdings.get(childPosition).getNetvalue();
					} else {
						perunit = holdings.get(childPosition).getValueperunit() != null ? holdings.get(childPosition).getValueperunit() : "0";
					}
					// A unit value of "0" is displayed as 1.0. For example, units "50.00" produce
					// "50 × 1.0".
					if (perunit.equals("0")) {
						holder.dayRate.setText(trimDecimalZeros(holdings.get(childPosition).getUnits()) + " × " + 1.0);
					} else {
						holder.dayRate.setText(trimDecimalZeros(holdings.get(childPosition).getUnits()) + " × " + perunit);
					}
					holder.calculateLabel.setText("累计收益  ");
					holder.calculateValue.setText(holdings.get(childPosition).getProducttotalincome());
					holder.calculateValue.setTextColor(activity.getResources().getColor(R.color.text_color2));
				}
			}

			// The listener receives the account's holdings list together with both positions, so
			// it can find the tapped holding.
			holder.itemLayout.setOnClickListener(new HoldingClickListener2(this, holdings, childPosition, groupPosition));
			holder.itemLayout.setOnLongClickListener(new NoOpLongClickListenerB(this));
		}
		return convertView;
	}

	/**
	 * Removes every occurrence of ".00". For example, "100.00" becomes "100", while "100.50" stays
	 * unchanged.
	 */
	private String trimDecimalZeros(final String s) {
		return s.replace(".00", "");
	}

	/**
	 * Counting also sets the account's childIsNull flag, which getChildView depends on. An empty
	 * holdings list reports one placeholder child rather than zero.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if (accounts != null) {
			// an account without holdings still shows one placeholder row
			if (accounts.get(groupPosition).getHoldings().size() == 0) {
				accounts.get(groupPosition).setChildIsNull(true);
				return 1;
			}
			accounts.get(groupPosition).setChildIsNull(false);
			return accounts.get(groupPosition).getHoldings().size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (accounts != null) {
			return accounts.get(groupPosition);
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		if (accounts != null) {
			return accounts.size();
		}
		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	/**
	 * Picks one of three layouts from the account id: "-1" shows the in-progress subscription
	 * amount, "-4" shows the available balance, and any other id shows cash with an icon chosen by
	 * account type. Every branch resets checkCodeIcon and the bottom click listener, because group
	 * rows are recycled.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		// Returns no view when there are no accounts.
		if (getGroupCount() == 0) {
			return null;
		}
		AccountViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lv_port_dalrilor_item, null);
			holder = new AccountViewHolder();
			holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.header);
			holder.classifyIcon = (ImageView) convertView.findViewById(R.id.classify);
			holder.expandIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.checkCodeIcon = (ImageView) convertView.findViewById(R.id.check_code_iv);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.totalAssetsText = (TextView) convertView.findViewById(R.id.tv_totalassets);
			holder.topLeftLabel = (TextView) convertView.findViewById(R.id.tv_11);
			holder.topRightLabel = (TextView) convertView.findViewById(R.id.tv_12);
			holder.bottomLeftLabel = (TextView) convertView.findViewById(R.id.tv_21);
			holder.bottomRightLabel = (TextView) convertView.findViewById(R.id.tv_22);
			holder.topLeftLayout = (RelativeLayout) convertView.findViewById(R.id.ll_1);
			holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.ll_2);
			holder.dayInText = (TextView) convertView.findViewById(R.id.tv_dayin);
			holder.dayInRateText = (TextView) convertView.findViewById(R.id.tv_dayin_rate);
			holder.totalRateText = (TextView) convertView.findViewById(R.id.tv_totalrate);
			holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.left_layout);
			holder.leftTopLayout = (LinearLayout) convertView.findViewById(R.id.lefttop_layout);
			holder.secondLayout = (LinearLayout) convertView.findViewById(R.id.second_layout);
			holder.secondNameText = (TextView) convertView.findViewById(R.id.second_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (AccountViewHolder) convertView.getTag();
		}

		Login_accountsItem accountModel = accounts.get(groupPosition);
		if (accountModel.getAccountid().equals("-1")) {
			holder.topLeftLayout.setVisibility(View.VISIBLE);
			holder.checkCodeIcon.setVisibility(View.GONE);
			holder.bottomLayout.setOnClickListener(null);
			holder.nameText.setText(accountModel.getAccountname());
			holder.totalAssetsText.setText(DecimalMathUtils.formatAmount(accountModel.getTotalassets()));
			// The daily income figure falls back to the total income when lastdayincome is null.
			String wanfen = accountModel.getLastdayincome() != null ? accountModel.getLastdayincome() : accountModel.getTotalincome();
			holder.dayInText.setText(DecimalMathUtils.formatAmount(wanfen));
			holder.dayInRateText.setText("(" + accountModel.getTotalrate() + ")");
			CommonUtils.setChangeColors(activity, holder.dayInText, holder.dayInRateText);

			holder.bottomLeftLabel.setText("申购中  ");
			holder.bottomRightLabel.setText(DecimalMathUtils.formatAmount(accountModel.getOnthewayassets()));
			holder.topRightLabel.setText(DecimalMathUtils.formatAmount(accountModel.getTotalincome()));
			holder.topLeftLabel.setText("累计收益  ");
			holder.classifyIcon.setImageResource(R.drawable.classify_left_bluelogo);
		} else if (accountModel.getAccountid().equals("-4")) {
			holder.topLeftLayout.setVisibility(View.VISIBLE);
			holder.checkCodeIcon.setVisibility(View.GONE);
			holder.bottomLayout.setOnClickListener(null);
			holder.nameText.setText(accountModel.getAccountname());
			holder.totalAssetsText.setText(DecimalMathUtils.formatAmount(accountModel.getTotalassets()));
			String wanfen = accountModel.getLastdayincome() != null ? accountModel.getLastdayincome() : accountModel.getTotalincome();
			holder.dayInText.setText(DecimalMathUtils.formatAmount(wanfen));
			holder.dayInRateText.setText("(" + accountModel.getTotalrate() + ")");
			CommonUtils.setChangeColors(activity, holder.dayInText, holder.dayInRateText);

			holder.bottomLeftLabel.setText("可用余额  ");
			holder.bottomRightLabel.setText(DecimalMathUtils.formatAmount(accountModel.getCash()));
			holder.topRightLabel.setText(DecimalMathUtils.formatAmount(accountModel.getTotalincome()));
			holder.topLeftLabel.setText("累计收益  ");
			holder.classifyIcon.setImageResource(R.drawable.classify_left_bluelogo);
		} else {
			// INVISIBLE rather than GONE keeps the space of the top-left block, so this row lines
			// up with the other layouts.
			holder.topLeftLayout.setVisibility(View.INVISIBLE);
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.checkCodeIcon.setVisibility(View.GONE);
			holder.bottomLayout.setOnClickListener(null);
			holder.nameText.setText(accountModel.getAccountname());

			// Only the first two characters of the account type matter. A "00" prefix selects the
			// yellow icon, and any other prefix selects the red one.
			String accype = accountModel.getAcctype().substring(0, 2);
			if (accype.equals("00")) {
				holder.classifyIcon.setImageResource(R.drawable.classify_left_yellowlogo);
			} else {
				holder.classifyIcon.setImageResource(R.drawable.classify_left_redlogo);
			}
			holder.totalAssetsText.setText(DecimalMathUtils.formatAmount(accountModel.getTotalassets()));
			String wanfen = accountModel.getLastdayincome() != null ? accountModel.getLastdayincome() : accountModel.getTotalincome();
			holder.dayInText.setText(DecimalMathUtils.formatAmount(wanfen));
			holder.dayInRateText.setText("(" + accountModel.getTotalrate() + ")");
			CommonUtils.setChangeColors(activity, holder.dayInText, holder.dayInRateText);

			holder.bottomLeftLabel.setText("现金  ");
			holder.bottomRightLabel.setText(DecimalMathUtils.formatAmount(accountModel.getCash()));

			// The check-code icon and the bottom click handler are added only when the connection
			// info has a non-empty login name.
			if (accountModel.getConnectinfo().getLoginname() != null && accountModel.getConnectinfo().getLoginname().length() != 0) {
				holder.checkCodeIcon.setVisibility(View.VISIBLE);
				holder.bottomLayout.setOnClickListener(new AccountClickListener(this, accountModel));
			}
		}
		// The arrow follows the list's own expanded state, so it stays correct after the list
		// expands or collapses the group and rebinds it.
		if (listView.isGroupExpanded(groupPosition)) {
			holder.expandIcon.setImageResource(R.drawable.item_up);
		} else {
			holder.expandIcon.setImageResource(R.drawable.item_down);
		}
		// Listeners are rebuilt on every bind so that they capture the current position, holder
		// and account of this recycled view.
		bindLongClickListeners(holder);
		holder.leftLayout.setOnClickListener(new GroupToggleListener(this, groupPosition, holder));
		holder.leftTopLayout.setOnClickListener(new GroupToggleAltListener(this, groupPosition, holder));
		holder.headerLayout.setOnClickListener(new FundAccountDetailsClickListener(this, accountModel));
		return convertView;
	}

	/**
	 * Installs long-click listeners on five areas of the group row. The bottom and header
	 * listeners return false, which leaves the press unconsumed.
	 */
	private void bindLongClickListeners(AccountViewHolder holder2) {
		holder2.leftTopLayout.setOnLongClickListener(new NoOpLongClickListenerC(this));
		holder2.leftLayout.setOnLongClickListener(new NoopLongClickListener(this));
		holder2.bottomLayout.setOnLongClickListener(new NoOpBottomLongClickListener(this));
		holder2.headerLayout.setOnLongClickListener(new NoOpHeaderLongClickListener(this));
		holder2.secondLayout.setOnLongClickListener(new NoOpLongClickListener(this));
	}

	/**
	 * Returns true only when the connection info's smscode is exactly "yes". Null or any other
	 * value gives false.
	 */
	final boolean hasSmsVerification(Login_accountsItem accountModel) {
		return (accountModel.getConnectinfo().getSmscode() != null) && ("yes".equals(accountModel.getConnectinfo().getSmscode()));
	}

	/**
	 * One holder type serves both row kinds: group rows fill the header fields, and child rows
	 * fill the holding fields.
	 */
	public class AccountViewHolder {
		private RelativeLayout topLeftLayout;
		private RelativeLayout bottomLayout;
		private TextView nameText;
		private TextView totalAssetsText;
		private TextView topLeftLabel;
		private TextView topRightLabel;
		private TextView bottomLeftLabel;
		private TextView bottomRightLabel;
		private ImageView classifyIcon;
		ImageView expandIcon;
		private ImageView checkCodeIcon;
		private TextView dayInText;
		private TextView totalRateText;
		private TextView dayInRateText;
		private LinearLayout headerLayout;
		private RelativeLayout leftLayout;
		private LinearLayout leftTopLayout;
		private LinearLayout secondLayout;
		private TextView secondNameText;
		private TextView hpName;// 产品名称
		private TextView totalIncome;// 累计收益
		private TextView dayRate;
		private TextView totalIncomeRate;
		private TextView calculateLabel;
		private TextView calculateValue;
		private TextView productCode;
		private TextView costText;
		private TextView noDataText;
		private LinearLayout centerLayout, itemLayout, item2LeftLayout;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Uses the default-locale DecimalFormat with exactly two fraction digits, then strips commas.
	 * For example, 1234567.5 becomes "1,234,567.50" and then "1234567.50".
	 */
	public String formatMoney(double money) {
		DecimalFormat df = new DecimalFormat();
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);
		return df.format(money).replaceAll(",", "");
	}

	/**
	 * Builds the verification dialog. show() comes first so that the dialog's window exists, and
	 * the custom content and window attributes are applied to it afterwards. loadAccount starts
	 * the background refresh for this account. Tapping the image triggers another fetch, confirm
	 * passes the account to VerifyCodeClickListener, and cancel is handled by CancelClickListener.
	 */
	void showCaptchaDialog(final Login_accountsItem accountModel)
	{
		LayoutInflater inflater=activity.getLayoutInflater();
		View codeYs = inflater.inflate(R.layout.item_edittext1, null);
		codeEditText= (EditText) codeYs.findViewById(R.id.et_rate);
		codeEditText.setHint(activity.getString(R.string.activity_signup_yzm));
		
		smsDialog = new AlertDialog.Builder(activity).create();
		smsDialog.setCanceledOnTouchOutside(true);
		smsDialog.show();
		Window window = smsDialog.getWindow();
		loadAccount(accountModel);

		
		View view=activity.getLayoutInflater().inflate(R.layout.checkcode_dialog, null);
		captchaImage = (SimpleDraweeView) view.findViewById(R.id.iv_checkcode);
		captchaProgress = (ProgressBar) view.findViewById(R.id.pb_checkcode);
		LinearLayout check_code_et = (LinearLayout) view.findViewById(R.id.check_code_et);
		// The edit text is inflated from its own layout and then placed inside the dialog's
		// check_code_et container.
		check_code_et.addView(codeEditText);
		codeEditText.requestFocus();
		captchaImage.setOnClickListener(new ShowProgressFetchClickListener(this, accountModel));
		Button confirm = (Button) view.findViewById(R.id.code_confirm);
		Button cancelBtn = (Button) view.findViewById(R.id.code_cancel);
		cancelBtn.setOnClickListener(new CancelClickListener(this));
		confirm.setOnClickListener(new VerifyCodeClickListener(this, accountModel));
		smsDialog.setContentView(view);
		WindowManager.LayoutParams params = window.getAttributes();
		// Keeps the soft keyboard visible while the dialog is open.
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
		// Plain assignment replaces all existing window flags, leaving FLAG_DIM_BEHIND as the only
		// one.
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(params);
	}

	/**
	 * Null accounts are ignored. This is also called by AccountMessageHandler after a failed
	 * update, to start the refresh again.
	 */
	final void loadAccount(Login_accountsItem _account) {
		if (_account != null) {
			com.dalrilor.base.login.AppInitializer.getInstance().getTaskExecutor().execute(new ImageUrlRefreshTask(this, _account));
		}
	}

	final void deleteAccount(Login_accountsItem _account) {
		com.dalrilor.base.login.AppInitializer.getInstance().getTaskExecutor().execute(new AccountUpdateTask(this, _account));
	}

	/**
	 * Callers set smsCode before calling this, as SmsConfirmClickListener does.
	 */
	final void submitSmsCode(Login_accountsItem accountModel) {

		com.dalrilor.base.login.AppInitializer.getInstance().getTaskExecutor().execute(new AccountUpdateWithFlagTask(this, accountModel));
	}

}
