/*
 * Shows the products of one category taken from a list passed in by the caller. onCreate reads the
 * "list" and "type" extras, sets the title from the type code, and copies the products whose
 * cailinitype equals type into data, which MyAdapter displays. Tapping a row opens WXEntryActivity
 * with the product code. The buy button routes on stored login and account-opening state: to
 * login, to authentication, or to subscription with the product's details.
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
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.views.api.model.ProductListModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多产品
 */

public class ProductMoreAct extends Activity {
	private TextView tv_title; // 标题
	private ImageView logo_title;
	private List<ProductListModel> list;

	/**
	 * The filtered subset; the adapter reads only this list, never list.
	 */
	private List<ProductListModel> data;
	private ListView more_list;
	private String type;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ProductMoreAct"); // 统计页面(仅有Activity的应用中加入)
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProductMoreAct");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productmore);
		PushAgent.getInstance(this).onAppStart();
		// 获取数据
		list = (List<ProductListModel>) getIntent().getSerializableExtra(
				"list");
		data = new ArrayList<ProductListModel>();
		// type is both the filter value and the title code; a code outside 0 to 4 keeps the
		// layout's own title.
		type = getIntent().getStringExtra("type");
		// 标题
		tv_title = (TextView) findViewById(R.id.tv_title);
		// 返回
		logo_title = (ImageView) findViewById(R.id.logo_title);
		// 类别的标题
		if (type != null && type.equals("0")) {
			tv_title.setText("未分类");
		} else if ("1".equals(type)) {
			tv_title.setText("宝类");
		} else if ("2".equals(type)) {
			tv_title.setText("固定收益类");
		} else if ("3".equals(type)) {
			tv_title.setText("权益类");
		} else if ("4".equals(type)) {
			tv_title.setText("另类");
		}

		// 分类
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// A null type matches nothing, so data stays empty and the list shows no rows.
				if (list.get(i).getCailinitype().equals(type)) {
					data.add(list.get(i));
				}
			}
		}

		more_list = (ListView) findViewById(R.id.more_list);
		// 点击事件
		logo_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		MyAdapter adapter = new MyAdapter();
		more_list.setAdapter(adapter);
		more_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The item comes from the adapter, so it is the entry in data at that position.
				ProductListModel model = (ProductListModel) ((Adapter) parent
						.getAdapter()).getItem(position);
				Intent intent = new Intent(ProductMoreAct.this,
						WXEntryActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("code", model.getProductcode());
				intent.putExtras(b);
				// flag is sent as true alongside the product code for WXEntryActivity to read.
				intent.putExtra("flag", true);
				startActivity(intent);
			}
		});
	}

	/**
	 * 自定义适配器
	 * 
	 */
	private class MyAdapter extends BaseAdapter {
		/**
		 * One holder field reused by every getView call; it is valid only inside the call that set
		 * it.
		 */
		private ViewHolder holder;

		@Override
		public int getCount() {
			// Reports no rows when data is null or empty.
			return data != null && data.size() > 0 ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row has id 0, so handlers must work from the position, as the item click does.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {

			// A fresh row is inflated and its views cached in a tag; a recycled row reuses that
			// tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.product_more_item, parent, false);

				holder.tv_productname = (TextView) convertView
						.findViewById(R.id.tv_productname);
				holder.tv_earning = (TextView) convertView
						.findViewById(R.id.tv_earning);
				holder.tv_minamount = (TextView) convertView
						.findViewById(R.id.tv_minamount);
				holder.tv_redeemtplus = (TextView) convertView
						.findViewById(R.id.tv_redeemtplus);

				holder.btn_buy = (Button) convertView.findViewById(R.id.btn_buy);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ProductListModel model = data.get(position);

			// Fund type "1" shows the 7-day annualised label; any other type shows the past-year
			// return label.
			if (model.getFundtype().equals("1")) {
				holder.tv.setText("7日年化");
			} else {
				holder.tv.setText("近一年收益");
			}

			// 收益率
			holder.tv_earning.setText(model.getEarning());
			// 最小起购金额
			if (!model.getMinamount().equals("")) {
				// Amounts of 1 or more drop the fraction, so "1000.5" becomes "1000元起购". Smaller
				// amounts keep the text as given, like "0.01元起购". An empty amount clears the
				// view's text, and a non-numeric one throws.
				if (Double.valueOf(model.getMinamount()) >= 1) {
					double myMoney = Double.valueOf(model.getMinamount());
					holder.tv_minamount.setText((int) myMoney + "元起购");
				} else {
					holder.tv_minamount.setText(model.getMinamount() + "元起购");
				}
			} else {
				holder.tv_minamount.setText("");
			}
			// 产品名称
			holder.tv_productname.setText(model.getProductname());
			// 赎回到账
			holder.tv_redeemtplus.setText(model.getRedeemtplus() + "天赎回");
			// 布局中有个最外层的layout，请加上 android:descendantFocusability="blocksDescendants"
			// 属性
			holder.btn_buy.setFocusable(false);
			holder.btn_buy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty stored login response counts as not logged in, so the user is told
					// to log in and sent to the login screen.
					if (AccessSSOKeeper.red(ProductMoreAct.this,
							"login_response").equals("")) {
						DalriLorUtil
								.toastMessage(ProductMoreAct.this,
										"请登录后再操作 !", "", "");
						Intent intent = new Intent(ProductMoreAct.this,
								UserLoginAct.class);
						startActivity(intent);

					} else {
						// The account counts as open only when the stored value is the string
						// "true"; otherwise the user is sent to authentication.
						if (AccessSSOKeeper.red(ProductMoreAct.this,
								"open_account_statue") != null
								&& AccessSSOKeeper
										.red(ProductMoreAct.this,
												"open_account_statue")
										.equals("true")) {
							Intent intent = new Intent(ProductMoreAct.this,
									SubscriptionsActivity.class);
							// Code, minimum amount, name and fee are handed to the subscription
							// screen under these keys.
							intent.putExtra("code", model.getProductcode());
							intent.putExtra("min", model.getMinamount());
							intent.putExtra("name", model.getProductname());
							intent.putExtra("fee", model.getZlfee());
							startActivity(intent);
						} else {
							Intent intent = new Intent(ProductMoreAct.this,
									com.dalrilor.views.AuthenticationActivity.class);
							startActivity(intent);
						}

					}
				}
			});
			return convertView;
		}
	}

	/**
	 * 自定义优化项封装相同的定义值 ViewHolder
	 * 
	 */
	private class ViewHolder {
		// 定义变量
		public TextView tv_productname, tv_earning, tv_minamount,
				tv_redeemtplus, tv;
		private Button btn_buy;
	}
}
