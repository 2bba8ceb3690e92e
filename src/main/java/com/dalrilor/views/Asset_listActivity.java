/*
 * Shows the user's asset holdings as a list, reloading them from the shared AssetModel singleton
 * on every onResume. MyAdapter reads the activity's list field directly, so each reload is
 * followed by notifyDataSetChanged. A null or empty list swaps in the no-data layout instead.
 * Tapping a row opens WXEntryActivity with the product code, and tapping a row's redeem button
 * opens Fund_redemptionActivity with the whole row model.
 */
package com.dalrilor.views;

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

import com.dalrilor.views.api.model.AssetModel;
import com.dalrilor.views.api.model.Asset_listModel;
import com.dalrilor.views.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Asset_listActivity extends Activity {
	private MyAdapter adapter;
	/**
	 * Replaced wholesale in onResume and null until the first resume, which getCount treats as
	 * zero rows.
	 */
	private List<Asset_listModel> list;
	private ImageView logo_title;
	private ListView lv_asset_list;
	private LinearLayout nodata_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asset_list);
		PushAgent.getInstance(this).onAppStart();
		this.logo_title = ((ImageView) findViewById(R.id.logo_title));
		this.lv_asset_list = ((ListView) findViewById(R.id.lv_asset_list));
		this.nodata_layout = ((LinearLayout) findViewById(R.id.nodata_layout));
		this.adapter = new MyAdapter();
		this.lv_asset_list.setAdapter(this.adapter);
		// The title logo acts as a back control and only finishes this activity.
		this.logo_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Asset_listActivity.this.finish();
			}
		});
		this.lv_asset_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(
							AdapterView<?> parent,
							View view,
							int position, long id) {
						// The item comes from the parent's adapter, so it is the same list entry
						// the row was drawn from; only its product code is forwarded, under key
						// code, together with flag set to true.
						Asset_listModel model = (Asset_listModel) ((Adapter) parent
								.getAdapter()).getItem(position);
						Intent intent = new Intent(
								Asset_listActivity.this.getApplicationContext(),
								WXEntryActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("code",model.getProductcode());
						intent.putExtras(bundle);
						intent.putExtra("flag", true);
						Asset_listActivity.this.startActivity(intent);
					}
				});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Asset_listActivity");
		MobclickAgent.onResume(this);
		this.list = AssetModel.getInstance().getList();
		// A null or empty list shows the no-data layout and hides the list, and any count above
		// zero does the opposite.
		if ((this.list == null) || (this.list.size() <= 0)) {
			this.nodata_layout.setVisibility(View.VISIBLE);
			this.lv_asset_list.setVisibility(View.GONE);
		} else {
			this.nodata_layout.setVisibility(View.GONE);
			this.lv_asset_list.setVisibility(View.VISIBLE);
		}
		// Needed because the adapter keeps no copy of the data; without it the ListView keeps the
		// previous list's row count.
		this.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Asset_listActivity");
        MobclickAgent.onPause(this);
	}
	
	/**
	 * Rounds a decimal string to two places, half up, and returns it as text: "2.345" gives "2.35"
	 * and "15.0" gives "15.00". Input that BigDecimal cannot parse throws NumberFormatException.
	 */
	private String Transformation(String str) {
		return "" + new BigDecimal(str).setScale(2,
				BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * Binds each Asset_listModel to an asset_list_item row and recycles rows through a holder
	 * stored in the view tag.
	 */
	class MyAdapter extends BaseAdapter {
		private Asset_listActivity.ViewHolView holder;
		private List<Boolean> flag = new ArrayList<Boolean>();

		MyAdapter() {
		}

		public int getCount() {
			if (Asset_listActivity.this.list == null) {
				return 0;
			}
			return Asset_listActivity.this.list.size();
		}

		public Object getItem(int position) {
			return Asset_listActivity.this.list.get(position);
		}

		/**
		 * Row ids are not used here, so every row reports 0.
		 */
		public long getItemId(int position) {
			return 0L;
		}

		public View getView(final int position,
				View convertView,
				ViewGroup parent) {
			// A new row is inflated and its views are looked up once, then cached in the tag; a
			// recycled row reads the holder back, so holder always matches convertView before the
			// fields are set.
			if (convertView == null) {
				convertView = LayoutInflater
						.from(Asset_listActivity.this.getApplication())
						.inflate(R.layout.asset_list_item, parent,
								false);
				this.holder = new Asset_listActivity.ViewHolView();
				this.holder.tv_name = ((TextView) convertView
						.findViewById(R.id.tv_name));
				this.holder.tv_code = ((TextView) convertView
						.findViewById(R.id.tv_code));
				this.holder.tv_income = ((TextView) convertView
						.findViewById(R.id.tv_income));
				this.holder.tv_share = ((TextView) convertView
						.findViewById(R.id.tv_share));
				this.holder.tv_market_value = ((TextView) convertView
						.findViewById(R.id.tv_market_value));
				this.holder.tv_valueperunit = ((TextView) convertView
						.findViewById(R.id.tv_valueperunit));
				this.holder.btn_if_redeem = ((Button) convertView
						.findViewById(R.id.btn_if_redeem));
				convertView.setTag(this.holder);
			} else {
				this.holder = ((Asset_listActivity.ViewHolView) convertView
						.getTag());
			}
			final Asset_listModel model = (Asset_listModel) Asset_listActivity.this.list
					.get(position);
			this.holder.tv_name.setText(model.getProductname());
			this.holder.tv_code.setText(model.getProductcode());
			this.holder.tv_income.setText(Transformation(model
					.getProducttotalincome()));
			this.holder.tv_share.setText(Transformation(model
					.getUnits()));
			this.holder.tv_valueperunit.setText(Transformation(String
					.valueOf(model.getValueperunit())));
			// Market value is units times value per unit, computed as doubles and then rounded for
			// display: units "10" and value per unit 1.5 give 15.0, shown as "15.00".
			double marketValue = Double.valueOf(model.getUnits())
					.doubleValue()
					* Double.valueOf(model.getValueperunit()).doubleValue();
			this.holder.tv_market_value.setText(Transformation(String
					.valueOf(marketValue)));
			// Redemption is offered only while available units are above zero; otherwise the
			// button is disabled and gets the other background.
			if (((Asset_listModel) Asset_listActivity.this.list.get(position))
					.getAvailableunits() > 0.0D) {
				this.holder.btn_if_redeem.setEnabled(true);
				this.holder.btn_if_redeem
						.setBackgroundResource(R.drawable.open_account_btn);
			} else {
				this.holder.btn_if_redeem.setEnabled(false);
				this.holder.btn_if_redeem
						.setBackgroundResource(R.drawable.loginout_bg);
			}
			// A focusable button inside a ListView row takes focus and stops the row's item click
			// from firing, so it is made non-focusable.
			this.holder.btn_if_redeem.setFocusable(false);
			// The listener is set on every bind, not once at inflation, so a recycled row's button
			// carries the model for its current position.
			this.holder.btn_if_redeem
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(
									Asset_listActivity.this,
									Fund_redemptionActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("model", model);
							intent.putExtras(bundle);
							Asset_listActivity.this.startActivity(intent);
						}
					});
			return convertView;
		}
	}

	private class ViewHolView {
		private Button btn_if_redeem;
		private TextView tv_code;
		private TextView tv_income;
		private TextView tv_market_value;
		private TextView tv_name;
		private TextView tv_share;
		private TextView tv_valueperunit;

		private ViewHolView() {
		}
	}
}
