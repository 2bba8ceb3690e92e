/*
 * Lists the user's holdings, taken from the AssetModel singleton each time the screen resumes, and
 * switches between the list and an empty-data layout. MyAdapter reads the activity's list field
 * directly, so onResume must assign it before calling notifyDataSetChanged. Tapping a row opens
 * DetailsActivity with that product's code and type. Each row's redeem button is enabled only when
 * available units exceed zero, and it copies the row into a Login_holdingsItem for
 * Fund_redemptionActivity. Amounts are shown rounded to two decimals, half-up, by Transformation.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.base.api.model.AssetModel;
import com.dalrilor.base.api.model.Asset_listModel;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

//我的资产界面的展示
public class Asset_listActivity extends Activity {

	private ImageView logo_title;
	private ListView lv_asset_list;
	/**
	 * Rows from AssetModel, replaced on every onResume; null until then, which getCount treats as
	 * zero.
	 */
	private List<Asset_listModel> list;
	private LinearLayout nodata_layout;
	private MyAdapter adapter;
	private String valuedate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asset_list);
		// Reports the app start to the Umeng push service for this activity.
		PushAgent.getInstance(Asset_listActivity.this).onAppStart();
		logo_title = (ImageView) findViewById(R.id.logo_title);
		lv_asset_list = (ListView) findViewById(R.id.lv_asset_list);
		nodata_layout = (LinearLayout) findViewById(R.id.nodata_layout);

		Bundle bundle = new Bundle();
		valuedate = bundle.getString("valueDate");

		adapter = new MyAdapter();
		lv_asset_list.setAdapter(adapter);

		// The title logo acts as a back control by closing this screen.
		logo_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_asset_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The parent's adapter is MyAdapter, whose getItem returns the Asset_listModel at
				// that position.
				Asset_listModel model = (Asset_listModel) ((Adapter) parent.getAdapter())
						.getItem(position);
				Intent intent = new Intent(getApplicationContext(),
						DetailsActivity.class);
				Bundle bundle = new Bundle();
				// The product code and type are passed under "code" and "producttype", with "flag" set to true.
				bundle.putSerializable("code", model.getProductcode());
				bundle.putSerializable("producttype", model.getProducttype());
				intent.putExtras(bundle);
				intent.putExtra("flag", true);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, so the two calls must stay paired.
		MobclickAgent.onPageStart("Asset_listActivity");
		MobclickAgent.onResume(this);
		// Reloaded on every resume so the rows reflect the singleton's current contents rather
		// than what it held when the screen was created.
		list = AssetModel.getInstance().getList();
		if (null != list && list.size() > 0) {
			nodata_layout.setVisibility(View.GONE);
			lv_asset_list.setVisibility(View.VISIBLE);
		} else {
			nodata_layout.setVisibility(View.VISIBLE);
			lv_asset_list.setVisibility(View.GONE);
		}
		// Needed because MyAdapter reads the list field directly; without it the ListView keeps
		// showing the old rows.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Asset_listActivity");
		MobclickAgent.onPause(this);

	}

	class MyAdapter extends BaseAdapter {

		/**
		 * Reassigned on every getView call, so it refers only to the row currently being bound.
		 */
		private ViewHolView holder;
		private List<Boolean> flag = new ArrayList<Boolean>();

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView shows no rows before onResume loads it.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View converview,
				ViewGroup parent) {
			// Views are inflated and looked up only for a new row; a recycled row brings its
			// holder back through the tag.
			if (converview == null) {
				converview = LayoutInflater.from(getApplication()).inflate(
						R.layout.asset_list_item, parent, false);
				holder = new ViewHolView();
				holder.tv_dayin = (TextView) converview
						.findViewById(R.id.tv_dayin);
				holder.tv_valuedate = (TextView) converview
						.findViewById(R.id.tv_valuedate);
				holder.tv_name = (TextView) converview
						.findViewById(R.id.tv_name);
				holder.tv_code = (TextView) converview
						.findViewById(R.id.tv_code);
				holder.tv_income = (TextView) converview
						.findViewById(R.id.tv_income);
				holder.tv_share = (TextView) converview
						.findViewById(R.id.tv_share);
				holder.tv_market_value = (TextView) converview
						.findViewById(R.id.tv_market_value);
				holder.tv_valueperunit = (TextView) converview
						.findViewById(R.id.tv_valueperunit);
				holder.btn_if_redeem = (Button) converview
						.findViewById(R.id.btn_if_redeem);

				converview.setTag(holder);
			} else {
				holder = (ViewHolView) converview.getTag();
			}

			// Final so the redeem listener below captures this row's model; the listener is set
			// again on every bind, so a recycled row never redeems an earlier item.
			final Asset_listModel model = list.get(position);
			holder.tv_name.setText(model.getProductname());
			holder.tv_code.setText(model.getProductcode());
			holder.tv_income.setText(Transformation(model.getProducttotalincome()));
			holder.tv_share.setText(Transformation(model.getUnits()));
			holder.tv_valueperunit.setText(Transformation(model.getValueperunit() + ""));
			// Market value is units times unit value, rounded like the other amounts; for example,
			// 1000 units at 1.25 gives 1250.0, shown as "1250.00". A non-numeric string in either
			// field makes Double.valueOf throw.
			double market = Double.valueOf(model.getUnits())* Double.valueOf(model.getValueperunit());
			String valueper = Transformation(market+ "");
			holder.tv_market_value.setText(valueper);
			holder.tv_dayin.setText(model.getEachincome());
			holder.tv_valuedate.setText(model.getValueDate());
			// Redemption is offered only when some units are available, and the button's
			// background follows its enabled state.
			if (list.get(position).getAvailableunits() > 0) {
				holder.btn_if_redeem.setEnabled(true);
				holder.btn_if_redeem.setBackgroundResource(R.drawable.open_account_btn);
			} else {
				holder.btn_if_redeem.setEnabled(false);
				holder.btn_if_redeem
						.setBackgroundResource(R.drawable.loginout_bg);
			}
			// A focusable button inside a row would take focus and stop the ListView's item click
			// from firing.
			holder.btn_if_redeem.setFocusable(false);
			holder.btn_if_redeem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Asset_listActivity.this,
							Fund_redemptionActivity.class);
					// the redemption screen reads the row as a holding
					Login_holdingsItem holding = new Login_holdingsItem();
					holding.setProductname(model.getProductname());
					holding.setProductcode(model.getProductcode());
					holding.setUnits(model.getUnits());
					// Available units are numeric in the row model but are passed to the holding
					// as a string.
					holding.setAvailableunits(model.getAvailableunits() + "");
					holding.setValueperunit(model.getValueperunit());
					holding.setMinredamt(model.getMinredamt());
					Bundle bundle = new Bundle();
					bundle.putSerializable("model", holding);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			return converview;
		}
	}

	/**
	 * Holds one row's views and is stored on the row as its tag, so findViewById runs only once
	 * per inflated row.
	 */
	private class ViewHolView {
		private TextView tv_dayin;
		private TextView tv_valuedate;
		private TextView tv_name;
		private TextView tv_code;
		private TextView tv_market_value;
		private Button btn_if_redeem;
		private TextView tv_valueperunit;
		private TextView tv_share;
		private TextView tv_income;
	}

	private String getNav(String totoal_assets, String rise_and_fall,
			String product_type) {
		DecimalFormat nav = new DecimalFormat("######0.00");
		Double totoalassets = Double.valueOf(totoal_assets);
		Double riseandfall = Double
				.valueOf(rise_and_fall.replace("%", "")) * 0.01;
		if (product_type.equals("1")) {
			nav.format(totoalassets * riseandfall * .01);
		}
		return nav.format(totoalassets * riseandfall);
	}

	/**
	 * Rounds a decimal string to two places with rounding mode 4, which is
	 * BigDecimal.ROUND_HALF_UP; for example, "12.345" becomes "12.35" and "3" becomes "3.00". A
	 * null or non-numeric string makes the constructor throw.
	 */
	private String Transformation(String str1) {
		BigDecimal bd = new BigDecimal(str1);
		bd = bd.setScale(2, 4);
		str1 = bd + "";
		return str1;
	}
}
