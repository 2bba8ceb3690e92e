/*
 * Refreshes the asset summary on what 1. It picks the fixed-income account (id -4) and the fund
 * account (id -1) out of fragment.moreAccounts and fills each one's panel. It then shows combined
 * total assets and combined last-day income with a day-return percentage. what 2 only stops the
 * refresh spinner. Amounts are formatted through DecimalMathUtils, and gain/loss colouring comes
 * from CommonUtils.setChangeColors.
 */
package com.dalrilor.views.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalrilor.base.utils.CommonUtils;
import com.dalrilor.base.utils.DecimalMathUtils;

import java.text.DecimalFormat;

class MainAssetHandler extends Handler {
	final Main_AssetFragment fragment;

	MainAssetHandler(Main_AssetFragment m) {
		super();
		fragment = m;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;

		case 1: // '\001'
			fragment.refreshLayout.setRefreshing(false);
			if (fragment.moreAccounts != null) {
				double allAssets = 0.0D;
				double fundAssets = 0.0D;
				String int_incom = "0";
				String fund_incom = "0";
				DecimalFormat df = new DecimalFormat("0.00");
				// If several accounts share an id, the last one wins. The two fields are not
				// cleared here, so an account found on an earlier refresh stays in use when it is
				// absent now.
				for (int i = 0; i < fragment.moreAccounts.getAccounts().size(); i++) {
					if ("-4"
							.equals(fragment.moreAccounts
									.getAccounts().get(i).getAccountid()))
						fragment.fixedAccount = fragment.moreAccounts
								.getAccounts().get(i);
					else if ("-1".equals(fragment.moreAccounts
							.getAccounts().get(i).getAccountid()))
						fragment.fundAccount = fragment.moreAccounts
								.getAccounts().get(i);
				}

				// Without a fixed account, allAssets stays 0.0 and int_incom stays "0", so the
				// totals reflect the fund account only.
				if (fragment.fixedAccount != null) {
					allAssets = DecimalMathUtils.roundToScale(
							fragment.fixedAccount.getTotalassets(), 2);
					int_incom = fragment.fixedAccount.getLastdayincome();
					// The bottom panel is shown only when the connect info's login name equals
					// "yes"; getConnectinfo must not return null here.
					if ("yes".equals(fragment.fixedAccount.getConnectinfo()
							.getLoginname()))
						fragment.financialBottomLayout.setVisibility(View.VISIBLE);
					else
						fragment.financialBottomLayout.setVisibility(View.GONE);
					fragment.financialAllTv.setText(DecimalMathUtils
							.formatAmount(fragment.fixedAccount.getTotalassets()));
					fragment.financialDayTv
							.setText(DecimalMathUtils
									.formatAmount(fragment.fixedAccount
											.getLastdayincome()));
					fragment.financialDayRate.setText((new StringBuilder())
							.append("(").append(fragment.fixedAccount.getTotalrate())
							.append(")").toString());
					CommonUtils.setChangeColors(fragment.getActivity(),
							fragment.financialDayTv, fragment.financialDayRate);
					fragment.financialAccumulativeTv
							.setText(DecimalMathUtils
									.formatAmount(fragment.fixedAccount
											.getTotalincome()));
					fragment.financialCanTv.setText(DecimalMathUtils
							.formatAmount(fragment.fixedAccount.getCash()));
					fragment.experienceMoney.setText(fragment.fixedAccount
							.getExperiencemoney());
				}
				// The fund panel puts on-the-way assets in the fundCanTv slot; without a fund
				// account, its income counts as "0".
				if (fragment.fundAccount != null) {
					fundAssets = DecimalMathUtils.roundToScale(
							fragment.fundAccount.getTotalassets(), 2);
					fund_incom = fragment.fundAccount.getLastdayincome();
					fragment.fundAllTv.setText(DecimalMathUtils
							.formatAmount(fragment.fundAccount.getTotalassets()));
					fragment.fundDayTv.setText((new StringBuilder())
							.append("(").append(fragment.fundAccount.getTotalrate())
							.append(")").toString());
					fragment.fundDayTvNum.setText(DecimalMathUtils
							.formatAmount(fragment.fundAccount.getLastdayincome()));
					CommonUtils.setChangeColors(fragment.getActivity(),
							fragment.fundDayTvNum, fragment.fundDayTv);
					fragment.fundAccumulativeTv.setText(DecimalMathUtils
							.formatAmount(fragment.fundAccount.getTotalincome()));
					fragment.fundCanTv
							.setText(DecimalMathUtils
									.formatAmount(fragment.fundAccount
											.getOnthewayassets()));
				} else {
					fund_incom = "0";
				}
				// Both totals are combined as strings with add2, so the doubles are first turned
				// into text through StringBuilder.
				String ass = DecimalMathUtils.add2((new StringBuilder())
						.append(allAssets).toString(),
						(new StringBuilder()).append(fundAssets).toString());
				String inccm = DecimalMathUtils.add2(
						(new StringBuilder()).append(int_incom).toString(),
						(new StringBuilder()).append(fund_incom).toString());
				fragment.portTotal.withNumber(ass);
				double inccm1 = Double.parseDouble(inccm);
				double totalAssets = DecimalMathUtils.roundToScale(ass, 2);
				// The day rate is income over the prior-day base, which is total minus income:
				// income 10 on a total of 1010 gives 10/1000*100 = 1.0, shown as (1.00%). Zero
				// income on a zero total is 0/0, which is NaN, so a fixed (0.0%) is shown instead.
				double dd = (inccm1 / (totalAssets - inccm1)) * 100D;
				if (Double.isNaN(dd)) {
					fragment.dayIncome.setText((new StringBuilder())
							.append(DecimalMathUtils.formatAmount((new StringBuilder())
									.append(inccm1).toString())).toString());
					fragment.dayIncome2.setText("(0.0%)");
				} else {
					fragment.dayIncome
							.setText((new StringBuilder())
									.append(DecimalMathUtils
											.formatAmount((new StringBuilder())
													.append(inccm1).toString()))
									.toString());
					fragment.dayIncome2.setText((new StringBuilder())
							.append("(").append(df.format(dd)).append("%)").toString());
				}
				CommonUtils.setChangeColors(fragment.getActivity(),
						fragment.dayIncome, fragment.dayIncome2);
			}
			break;

		case 2: // '\002'
			fragment.refreshLayout.setRefreshing(false);
			break;
		}
		// The base handleMessage of android.os.Handler does nothing; it is called after the switch
		// for every message.
		super.handleMessage(msg);
	}
}
