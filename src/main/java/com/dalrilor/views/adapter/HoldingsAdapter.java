/*
 * Binds holdings to list rows of one shared layout, filling name, held amount, income, rate, code
 * and a secondary line whose meaning depends on the holding. setData must run before the list
 * draws, because getView parses viewType as an integer. For each row, getView first fills fields
 * when the view type is -1. It then overwrites them for holdings with an empty code or product
 * type "32", and otherwise fills them when the view type is not -1. The cumulative-income label is
 * then hidden or shown by product type, and each row gets a new HoldingClickListener bound to its
 * holding.
 */
package com.dalrilor.views.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.base.utils.CommonUtils;
import com.dalrilor.base.utils.DecimalMathUtils;
import com.dalrilor.views.R;

import java.text.DecimalFormat;
import java.util.List;

public class HoldingsAdapter extends BaseAdapter {

	private List<Login_holdingsItem> holdings;

	private LayoutInflater inflater;
	/**
	 * Package-private so that HoldingClickListener can read these when a row is tapped.
	 */
	Activity activity;
	String viewType;
	Login_accountsItem account;

	/**
	 * Stored in each inflated row's tag, so findViewById runs once per row view rather than once
	 * per bind.
	 */
	public class HoldingViewHolder {
		private TextView name;
		private TextView totalIncome;
		private TextView cost;
		private TextView productCode;
		private TextView calculate;
		private TextView calculateLeft;
		private TextView dayRate;
		private TextView totalIncomeRate;
		private LinearLayout centerLayout;
		private LinearLayout itemLayout;
	}

	public HoldingsAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
	}

	public void setData(List<Login_holdingsItem> holdings, String viewType,
			Login_accountsItem account) {
		this.holdings = holdings;
		this.viewType = viewType;
		this.account = account;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (holdings != null) ? holdings.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getHolding(position);
	}

	public Login_holdingsItem getHolding(int position) {
		return holdings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldingViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lv_port_item2, null);

			viewHolder = new HoldingViewHolder();

			viewHolder.name = (TextView) convertView
					.findViewById(R.id.tv_hpname);
			viewHolder.cost = (TextView) convertView.findViewById(R.id.tv_cost);
			viewHolder.totalIncome = (TextView) convertView
					.findViewById(R.id.tv_producttotalincome);
			viewHolder.productCode = (TextView) convertView
					.findViewById(R.id.tv_productcode);
			viewHolder.calculateLeft = (TextView) convertView
					.findViewById(R.id.tv_calculate_left);
			viewHolder.calculate = (TextView) convertView
					.findViewById(R.id.tv_calculate);
			viewHolder.centerLayout = (LinearLayout) convertView
					.findViewById(R.id.layout2_center);
			viewHolder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_item);
			viewHolder.dayRate = (TextView) convertView
					.findViewById(R.id.tv_dayrate);
			viewHolder.totalIncomeRate = (TextView) convertView
					.findViewById(R.id.tv_producttotalincome_rate);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (HoldingViewHolder) convertView.getTag();
		}
		final Login_holdingsItem holdingsItem = getHolding(position);
		// viewType must be a decimal integer string, for example "-1" gives -1. Null or
		// non-numeric text makes Integer.valueOf throw.
		int type = Integer.valueOf(viewType);

		// 账户下基金持仓
		if (holdings != null && type == -1) {
			String name;
			// Prefers hpname and falls back to productname when hpname is null. The same rule is
			// repeated in the later branches.
			name = (holdingsItem.getHpname() != null) ? holdingsItem.getHpname() : holdingsItem.getProductname();
			
			viewHolder.name.setText(name);

			String eachAsset = holdingsItem.getEachasset();
			viewHolder.cost.setText(DecimalMathUtils.formatAmount(eachAsset));

			// Income is shown here as received, without the DecimalMathUtils formatting the other
			// branches apply.
			viewHolder.totalIncome.setText(holdingsItem.getEachincome());
			viewHolder.totalIncomeRate.setText("(" + holdingsItem.getDayrate()
					+ ")");

			CommonUtils.setChangeColors(activity, viewHolder.totalIncome,
					viewHolder.totalIncomeRate);
			viewHolder.productCode.setText(holdingsItem.getProductcode());

			viewHolder.calculate.setVisibility(View.VISIBLE);
			viewHolder.centerLayout.setVisibility(View.VISIBLE);

			viewHolder.calculateLeft.setText("累计收益  ");
			viewHolder.calculate.setText(holdingsItem.getProducttotalincome());

			viewHolder.calculate.setTextColor(activity.getResources().getColor(
					R.color.text_color2));

			// The unit value comes from netvalue, else valueperunit, else stays "0". Units
			// "120.00" with netvalue "1.25" then show "120 x 1.25" once removeSuffix strips ".00".
			String netValue = "0";
			if (holdingsItem.getNetvalue() != null) {

				netValue = holdingsItem.getNetvalue();
			} else if (holdingsItem.getValueperunit() != null) {

				netValue = holdingsItem.getValueperunit();
			}
			viewHolder.dayRate.setText(removeSuffix(holdingsItem.getUnits()) + " x "
					+ netValue);
		}

		String productcode = holdingsItem.getProductcode();
		String producttype = holdingsItem.getProducttype();
		// When the view type is -1 this block also runs after the one above, so its values replace
		// those set there. The maturity label and date take the place of cumulative income.
		if ("".equals(productcode) || "32".equals(producttype)) {
			String name;
			name = (holdingsItem.getHpname() != null) ? holdingsItem.getHpname() : holdingsItem.getProductname();
			viewHolder.name.setText(name);

			String eachAsset = holdingsItem.getEachasset();
			viewHolder.cost.setText(DecimalMathUtils.formatAmount(eachAsset));

			viewHolder.totalIncome.setText(DecimalMathUtils
					.formatAmount(holdingsItem.getEachincome()));
			viewHolder.totalIncomeRate.setText("(" + holdingsItem.getDayrate()
					+ ")");

			CommonUtils.setChangeColors(activity, viewHolder.totalIncome,
					viewHolder.totalIncomeRate);

			viewHolder.calculate.setVisibility(View.VISIBLE);
			viewHolder.centerLayout.setVisibility(View.VISIBLE);

			viewHolder.calculateLeft.setText("到期日期  ");

			String date = CommonUtils.formatDate(holdingsItem.getEnddate());
			viewHolder.calculate.setText(date);
			CommonUtils.setDateColor(activity, viewHolder.calculate);
			viewHolder.dayRate.setText("期限  "
					+ holdingsItem.getPerioddata());

			// With no yearratedata, the code line falls back to the product code, which here may
			// be empty.
			if (holdingsItem.getYearratedata() != null) {

				viewHolder.productCode.setText("年化  "
						+ holdingsItem.getYearratedata());
			} else {
				viewHolder.productCode.setText(productcode);
			}
		}

		// 非账户下基金持仓,投资组合
		else {

			// The else is reached only for a non-empty product code whose product type is not
			// "32". With view type -1 nothing more is set, so such rows keep the first block's
			// values.
			if (type != -1) {
				String name;

				name = (holdingsItem.getHpname() != null) ? holdingsItem.getHpname()
						: holdingsItem.getProductname();
				viewHolder.name.setText(name);
				// 持有金额
				String eachAsset = holdingsItem.getEachasset();
				// eachAsset must parse as a double. It is first rounded to two fraction digits
				// without grouping by formatAmount, for example "1234.567" becomes "1234.57", and
				// then passed to DecimalMathUtils.
				viewHolder.cost.setText(DecimalMathUtils.formatAmount(formatAmount(Double
						.valueOf(eachAsset))));

				viewHolder.totalIncome.setText(DecimalMathUtils
						.formatAmount(holdingsItem.getEachincome()));
				viewHolder.totalIncomeRate.setText("("
						+ holdingsItem.getDayrate() + ")");

				CommonUtils.setChangeColors(activity, viewHolder.totalIncome,
						viewHolder.totalIncomeRate);

				viewHolder.productCode.setText(holdingsItem.getProductcode());

				String netValue = "0";
				if (holdingsItem.getNetvalue() != null) {

					netValue = holdingsItem.getNetvalue();
				} else if (holdingsItem.getValueperunit() != null) {

					netValue = holdingsItem.getValueperunit();
				}
				// A missing unit value is shown as a factor of 1.0, because the double literal
				// 1.00 concatenates as "1.0", for example "50 × 1.0".
				if (netValue.equals("0")) {
					viewHolder.dayRate.setText(removeSuffix(holdingsItem.getUnits())
							+ " " + "×" + " " + 1.00);
				} else {
					viewHolder.dayRate.setText(removeSuffix(holdingsItem.getUnits())
							+ " " + "×" + " " + netValue);
				}
				viewHolder.calculateLeft.setText("累计收益  ");
				viewHolder.calculate.setText(holdingsItem.getProducttotalincome());

				viewHolder.calculate.setTextColor(activity.getResources()
						.getColor(R.color.text_color2));
			}
		}

		// 现金账户不显示累计收益
		if ("11".equals(holdingsItem.getProducttype()))
			viewHolder.calculateLeft.setVisibility(View.GONE);
		else
			viewHolder.calculateLeft.setVisibility(View.VISIBLE);

		// A new listener on each bind keeps a recycled row pointing at the holding it now shows,
		// not the one it was first inflated for.
		viewHolder.itemLayout.setOnClickListener(new HoldingClickListener(this, holdingsItem));
		return convertView;
	}

	/**
	 * Removes every ".00" in the string, so "300.00" becomes "300" while "12.50" stays as it is. A
	 * null argument throws.
	 */
	private String removeSuffix(String s) {
		return s.replace(".00", "");
	}
	
	/**
	 * Formats in the default locale to exactly two fraction digits, then strips commas. For
	 * example, 1234.5 becomes "1,234.50" and then "1234.50" where commas group thousands.
	 */
	public String formatAmount(double organized) {
		DecimalFormat df = new DecimalFormat();

		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);

		String text = df.format(organized);
		text = text.replaceAll(",", "");
		return text;
	}

}
