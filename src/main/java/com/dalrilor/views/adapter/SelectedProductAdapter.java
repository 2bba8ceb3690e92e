/*
 * Binds ProductDetailsModel rows to item_selected views, choosing one of three presentations by
 * producttype: "fund", "32" or anything else. Each bind takes the views from the holder in the
 * convertView tag, then rewrites texts, colours, visibilities and the buy button's listener. For
 * that reason, branches clear fields that another branch fills. Fund rows get a BuyClickListener,
 * "32" rows get a CpBuyClickListener only while a sale is open, and other rows get a
 * ShareClickListener. fillShareParams turns a share template into the values for one row.
 */
package com.dalrilor.views.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.model.gson.ProductDetailsModel;
import com.dalrilor.base.utils.CommonUtils;
import com.dalrilor.base.widget.ProgressBarDeterminate;
import com.dalrilor.views.R;

import java.util.HashMap;
import java.util.List;

public class SelectedProductAdapter extends BaseAdapter {
	/**
	 * Reassigned at the start of every getView call, so it refers to the row being bound only for
	 * the length of that call.
	 */
	SelectedProductViewHolder holder = null;
	Activity activity;
	private LayoutInflater inflater;

	HashMap<String, String> shareParams;

	private List<ProductDetailsModel> products;
	UiModel uiModel;
	private ServerDataFetcher apiHelper;

	public SelectedProductAdapter(List<ProductDetailsModel> list, Activity activity) {
		this.products = list;
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		apiHelper = new ServerDataFetcher(activity);
		uiModel = apiHelper.getUi();
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	public ProductDetailsModel getProduct(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new SelectedProductViewHolder();
			convertView = inflater.inflate(R.layout.item_selected, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.item_productname);// 商品名称
			holder.minAmount = (TextView) convertView.findViewById(R.id.item_minamount);// 最低投资金额
			holder.yearRate = (TextView) convertView.findViewById(R.id.item_yearrate);// 近一年收益
			holder.extra = (TextView) convertView.findViewById(R.id.item_extra);
			holder.extra2 = (TextView) convertView.findViewById(R.id.item_extra2);
			holder.extra3 = (TextView) convertView.findViewById(R.id.item_extra3);
			holder.period = (TextView) convertView.findViewById(R.id.item_period);// 申赎周期
			holder.nowPeriod = (TextView) convertView.findViewById(R.id.now_item_period);// 现在的费率
			holder.buyButton = (TextView) convertView.findViewById(R.id.item_buy);// 购买按钮
			holder.progressRate = (TextView) convertView.findViewById(R.id.item_progressrate);// 进度
			holder.time = (TextView) convertView.findViewById(R.id.item_time);// 购买期
			holder.income = (TextView) convertView.findViewById(R.id.item_income);// 收益
			holder.progressBar = (ProgressBarDeterminate) convertView.findViewById(R.id.progress);// 精准进度条
			holder.yearRateLayout = (LinearLayout) convertView.findViewById(R.id.item_yearrate_layout);// 装近一年收益的布局
			holder.contentCenter = (LinearLayout) convertView.findViewById(R.id.content_center);// 商品下面三项指标内容

			convertView.setTag(holder);

		} else {

			holder = (SelectedProductViewHolder) convertView.getTag();
		}
		holder.name.setText(getProduct(position).getProductname());
		String producttype = getProduct(position).getProducttype();
		// The colour and strike-through are reset on every bind because the fee branch may have
		// set them on a recycled row.
		holder.period.setTextColor(activity.getResources().getColor(R.color.acxount_text_color));
		holder.period.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		// Fund rows show a fee or a buyer count, the minimum amount and the earning. The extra
		// fields are cleared because the other branches fill them from the product keys.
		if ("fund".equals(producttype)) {

			holder.extra.setText("");
			holder.extra2.setText("");
			holder.extra3.setText("");
			// Both values are parsed only for the comparison below. The fee is still displayed
			// from its raw string with "%" appended.
			double fee = CommonUtils.parsePercent(getProduct(position).getFee());
			double zlfee = CommonUtils.parsePercent(getProduct(position).getZlfee());

			String cailinitype = getProduct(position).getCailinitype();
			if ("1".equals(cailinitype)) {
				// Fewer than 1000 buyers shows the fee, and 1000 or more shows the count. For
				// example, buycount "250" gives the fee label and fee, while "1500" gives the
				// buyer-count label and 1500. A non-numeric buycount throws NumberFormatException.
				if (Integer.parseInt(getProduct(position).getBuycount()) < 1000) {
					holder.time.setText("购买费率");
					// When the parsed zlfee is lower than the parsed fee, the fee is struck
					// through in grey and zlfee is shown beside it. zlfee is printed from the
					// double, so 0.6 appears as "0.6%". Otherwise only the fee shows and nowPeriod
					// is cleared.
					if (zlfee < fee) {
						holder.period.setText(getProduct(position).getFee() + "%");
						holder.period.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						holder.period.setTextColor(activity.getResources().getColor(R.color.text_color2));
						holder.nowPeriod.setText(zlfee + "%");
					} else {
						holder.nowPeriod.setText("");
						holder.period.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
						holder.period.setText(getProduct(position).getFee() + "%");
					}
				} else {
					holder.time.setText("购买人数");
					holder.period.setText(getProduct(position).getBuycount());
					holder.period.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
					holder.nowPeriod.setText("");
				}
				holder.income.setText("七日年化");
			} else if ("2".equals(cailinitype) || "3".equals(cailinitype) || "4".equals(cailinitype)) {
				if (Integer.parseInt(getProduct(position).getBuycount()) < 1000) {
					holder.time.setText("购买费率");
					if (zlfee < fee) {
						holder.period.setText(getProduct(position).getFee() + "%");
						holder.period.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						holder.period.setTextColor(activity.getResources().getColor(R.color.text_color2));
						holder.nowPeriod.setText(zlfee + "%");
					} else {
						holder.nowPeriod.setText("");
						holder.period.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
						holder.period.setText(getProduct(position).getFee() + "%");
					}
				} else {
					holder.time.setText("购买人数");
					holder.period.setText(getProduct(position).getBuycount());
					holder.period.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
					holder.nowPeriod.setText("");
				}
				holder.income.setText("近一年收益");

			}

			holder.minAmount.setVisibility(View.VISIBLE);
			holder.minAmount.setText(CommonUtils.formatMoney(getProduct(position).getMinamount()) + "起购");

			holder.yearRate.setText(getProduct(position).getEarning());
			holder.progressRate.setVisibility(View.INVISIBLE);
			holder.buyButton.setText("购买");
			holder.buyButton.setBackgroundResource(R.drawable.buy_btn);
			holder.buyButton.setOnClickListener(new BuyClickListener(this, position));
		} else if ("32".equals(producttype)) {
			holder.buyButton.setText("购买");
			holder.extra.setText("");
			holder.extra2.setText("");
			holder.extra3.setText("");
			holder.minAmount.setVisibility(View.GONE);
			holder.income.setText("预计年化收益");
			holder.progressRate.setText(getProduct(position).getProgressrate());
			holder.yearRate.setText(getProduct(position).getYearrate());
			holder.time.setText("期限");
			holder.period.setText(getProduct(position).getPerioddata());
			holder.progressBar.setVisibility(View.VISIBLE);
			int progress = parseProgressRate(getProduct(position).getProgressrate());
			holder.progressBar.setProgress(progress);
			// Only a progress that truncates to exactly 100 counts as sold out. "99.9%" gives 99
			// and stays open, while "100%" gives 100 and disables the button.
			if (progress == 100) {
				holder.buyButton.setText("已抢完");
				CommonUtils.setTextColorRecursive(activity, holder.yearRateLayout, R.color.text_color2);
				CommonUtils.setTextColorRecursive(activity, holder.contentCenter, R.color.text_color2);
				holder.buyButton.setBackgroundResource(R.drawable.buy_grey_btn);
				holder.buyButton.setOnClickListener(null);
			} else {
				// Appending "000" turns the seconds string into milliseconds so it can be compared
				// with System.currentTimeMillis(); for example, "1234" becomes 1234000. A start
				// time in the future gives the not-yet-started state with no listener.
				long starttime = Long.parseLong(getProduct(position).getStarttime() + "000");
				if (System.currentTimeMillis() - starttime < 0) {// 即将开始
					holder.buyButton.setText("即将开始");
					holder.buyButton.setBackgroundResource(R.drawable.will_start_btn);
					holder.buyButton.setOnClickListener(null);
					CommonUtils.setTextColorRecursive(activity, holder.yearRateLayout, R.color.bg_red_color);
					CommonUtils.setTextColorRecursive(activity, holder.contentCenter, R.color.acxount_text_color);
				} else if ((Long.parseLong(getProduct(position).getEndtime() + "000") - System.currentTimeMillis() < 0)) {// 时间过期
					// The amounts are compared as strings, so "100" and "100.00" count as
					// different and the row shows the ended label rather than sold out.
					if (getProduct(position).getTotalamount().equals(getProduct(position).getProgress())) {// 成功了
						holder.buyButton.setText("已抢完");
					} else {
						holder.buyButton.setText("已结束");
					}
					CommonUtils.setTextColorRecursive(activity, holder.yearRateLayout, R.color.text_color2);
					CommonUtils.setTextColorRecursive(activity, holder.contentCenter, R.color.text_color2);
					holder.buyButton.setBackgroundResource(R.drawable.buy_grey_btn);
					holder.buyButton.setOnClickListener(null);
				} else {
					if (!getProduct(position).getTotalamount().equals(getProduct(position).getProgress())) {
						holder.buyButton.setText("购买");
					}
					CommonUtils.setTextColorRecursive(activity, holder.yearRateLayout, R.color.bg_red_color);
					CommonUtils.setTextColorRecursive(activity, holder.contentCenter, R.color.acxount_text_color);
					holder.buyButton.setBackgroundResource(R.drawable.buy_btn);
					// Only this open state attaches a click listener to a type 32 row.
					holder.buyButton.setOnClickListener(new CpBuyClickListener(this, position));
				}

			}

		} else {
			// Any other type takes its figures from the product keys, so the product needs at
			// least three keys. The button shows actionname, or the reservation label when
			// actionname is null or empty.
			if (getProduct(position).getActionname() != null && !"".equals(getProduct(position).getActionname())) {
				holder.buyButton.setText(getProduct(position).getActionname());
			} else {
				holder.buyButton.setText("预约");
			}
			// Action "1" applies the active red styling, and any other non-empty action greys the
			// row. A null or empty action applies neither.
			if (getProduct(position).getAction() != null && !"".equals(getProduct(position).getAction())) {
				if ("1".equals(getProduct(position).getAction())) {
					holder.buyButton.setBackgroundResource(R.drawable.buy_btn);
					CommonUtils.setTextColorRecursive(activity, holder.yearRateLayout, R.color.bg_red_color);
					CommonUtils.setTextColorRecursive(activity, holder.contentCenter, R.color.acxount_text_color);
				} else {
					CommonUtils.setTextColorRecursive(activity, holder.yearRateLayout, R.color.text_color2);
					CommonUtils.setTextColorRecursive(activity, holder.contentCenter, R.color.text_color2);
					holder.buyButton.setBackgroundResource(R.drawable.buy_grey_btn);
				}
			}
			holder.progressRate.setVisibility(View.VISIBLE);
			// A progressrate of "-1" hides the bar and shows the third key's desc in the
			// percentage field. Any other value needs a number before "%" so the bar can be
			// filled.
			if ("-1".equals(getProduct(position).getProgressrate())) {
				holder.progressBar.setVisibility(View.GONE);
				holder.progressRate.setText(getProduct(position).getKeys().get(2).getDesc());
			} else {
				holder.progressBar.setVisibility(View.VISIBLE);
				int progress = parseProgressRate(getProduct(position).getProgressrate());
				holder.progressBar.setProgress(progress);
				holder.progressRate.setText(getProduct(position).getProgressrate());
			}
			// Key 0 feeds the yield column, key 1 the period column and key 2 the minimum-amount
			// column. A null extra is shown as empty text so that a recycled row's old extra is
			// cleared.
			holder.yearRate.setText(getProduct(position).getKeys().get(0).getValue());
			holder.extra.setText(getProduct(position).getKeys().get(0).getExtra() == null ? "" : getProduct(position).getKeys().get(0).getExtra());
			holder.income.setText(getProduct(position).getKeys().get(0).getDesc());

			holder.period.setText(getProduct(position).getKeys().get(1).getValue());
			holder.extra2.setText(getProduct(position).getKeys().get(1).getExtra() == null ? "" : getProduct(position).getKeys().get(1).getExtra());
			holder.time.setText(getProduct(position).getKeys().get(1).getDesc());// 购买期

			holder.minAmount.setVisibility(View.VISIBLE);
			holder.minAmount.setText(getProduct(position).getKeys().get(2).getValue());
			holder.extra3.setText(getProduct(position).getKeys().get(2).getExtra() == null ? "" : getProduct(position).getKeys().get(2).getExtra());

			holder.buyButton.setOnClickListener(new ShareClickListener(this, position));

		}
		return convertView;
	}

	/**
	 * Fills the template in place. The "text" entry is first rebuilt as "desc:value,desc:value"
	 * from the first two keys, then {fundname}, {productcode} and {producttype} are replaced in
	 * every value. The given map is changed and returned, so a caller that needs the template
	 * again must pass a copy. Putting a value for a key that is already present is not a
	 * structural change, so iterating keySet during the puts does not throw
	 * ConcurrentModificationException.
	 */
	final HashMap<String, String> fillShareParams(HashMap<String, String> map, int position) {
		for (String key : map.keySet()) {
			String value = map.get(key);
			if ("text".equals(key)) {
				value = getProduct(position).getKeys().get(0).getDesc() + ":" + getProduct(position).getKeys().get(0).getValue() + "," + getProduct(position).getKeys().get(1).getDesc() + ":"
						+ getProduct(position).getKeys().get(1).getValue();
			}
			value = value.replace("{fundname}", getProduct(position).getProductname()).replace("{productcode}", getProduct(position).getProductcode())
					.replace("{producttype}", getProduct(position).getProducttype());
			map.put(key, value);
		}
		return map;

	}

	/**
	 * Takes the text before the first "%" and truncates it toward zero, so "45.8%" gives 45 and
	 * "100%" gives 100. Text before "%" that is not a number throws NumberFormatException.
	 */
	private int parseProgressRate(String productrate) {
		String rate = productrate.split("%")[0];
		return (int) Double.valueOf(rate).doubleValue();
	}

	/**
	 * Caches the row's views in the convertView tag so that rebinding a recycled row skips
	 * findViewById.
	 */
	public final class SelectedProductViewHolder {
		public TextView name;// 商品名称
		public TextView minAmount;// 最低投资金额
		public TextView yearRate;// 近一年收益
		public TextView extra;
		public TextView extra2;
		public TextView extra3;
		public TextView period;
		public TextView nowPeriod;// 现在的费率
		public TextView buyButton;
		public TextView progressRate;
		public TextView time;
		public TextView income;
		public ProgressBarDeterminate progressBar;
		public LinearLayout yearRateLayout;
		public LinearLayout contentCenter;
	}

}
