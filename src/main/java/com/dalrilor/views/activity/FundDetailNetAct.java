/*
 * Lists a fund's historical chart entries taken from a ChartModel passed in the intent, showing
 * the newest entry first. Each row shows the date, the net worth, the day rate, the value
 * formatted to two decimals, and a daily income derived from the value and the rate. If the list
 * is empty or the fund type is missing, a no-data layout is shown instead. A fund type of "1"
 * changes both the column headers and the income formula.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.api.model.ChartModel;
import com.dalrilor.base.api.model.Chart_listModel;
import com.dalrilor.base.utils.CommonUtils;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.XListView;
import com.dalrilor.views.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 净值走势
 */

public class FundDetailNetAct extends Activity{

	private XListView mListview;

	private List<Chart_listModel> mList = null;
	private ProgressBarDialog dialog;
	private ChartModel chartModel;
	private LinearLayout havadata_ll;
	private LinearLayout nodate_ll;
	private String fundType;
	private TextView tv2;
	private TextView tv3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.funddetail_net);
		 PushAgent .getInstance(this).onAppStart();
		// The intent must carry extras, because getExtras() is dereferenced without a check.
		chartModel = (ChartModel) getIntent().getExtras().getSerializable(
				"char_mode");
		fundType = getIntent().getStringExtra("found_type");
		
		if(chartModel != null && chartModel.getList()!=null){
			Log.i("chart_list", chartModel.getList().size() + "------------"+fundType);
			mList = chartModel.getList();
		}
		
		nodate_ll = (LinearLayout)findViewById(R.id.nodata_layout);
		
		mListview = (XListView) findViewById(R.id.lv_recordnet);
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(false);
		havadata_ll = (LinearLayout)findViewById(R.id.havedata_layout);
		
		tv2 = (TextView)findViewById(R.id.tv2_detail);
		tv3 = (TextView)findViewById(R.id.tv3_detail);

		// A non-empty list and a non-empty fundType are both required before the adapter is
		// created, because getDayIncome calls fundType.equals.
		if (mList == null || mList.size() == 0 || fundType == null || fundType.length() == 0) {
			nodate_ll.setVisibility(View.VISIBLE);
			havadata_ll.setVisibility(View.GONE);
		} else {
			nodate_ll.setVisibility(View.GONE);
			havadata_ll.setVisibility(View.VISIBLE);
			// Passes a reversed copy to the adapter, so chartModel keeps its original order.
			MyAdapter adapter = new MyAdapter(reveseList(mList));
			mListview.setAdapter(adapter);
			// Only the types "1" and "gupiao" relabel headers; other types keep the layout's
			// default text.
			if(fundType.equals("1")){
				tv2.setText("万份收益");
				tv3.setText("七年日化");
			}
			if(fundType.equals("gupiao")){
				tv2.setText("股价");
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Transaction_recordsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Transaction_recordsActivity");
		MobclickAgent.onPause(this);
	}

	private class MyAdapter extends BaseAdapter {

		private List<Chart_listModel> list;

		private ViewHolder holder;

		public MyAdapter(List<Chart_listModel> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * The holder is stored in the row's tag so that recycled rows skip the findViewById calls.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater
						.from(FundDetailNetAct.this.getApplicationContext())
						.inflate(R.layout.item_netrecord, parent, false);
				holder = new ViewHolder();
				holder.date_tv = (TextView) convertView
						.findViewById(R.id.date);
				holder.net_tv = (TextView) convertView
						.findViewById(R.id.netdata);
				holder.dayrate_tv = (TextView) convertView
						.findViewById(R.id.dayrate);
				holder.worth_tv = (TextView) convertView
						.findViewById(R.id.worth);
				holder.dayincome_tv = (TextView) convertView
						.findViewById(R.id.dayincome);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Chart_listModel mode = list.get(position);
			holder.date_tv.setText(mode.getTime());
			holder.net_tv.setText(mode.getNetWorth());
			holder.dayrate_tv.setText(mode.getDayRate());
			// mode.getValue() must be parseable as a double, otherwise Double.valueOf throws and
			// the row fails.
			holder.worth_tv.setText(subString(Double.valueOf(mode.getValue())));
			if(getDayIncome(mode.getValue(),mode.getDayRate()).length()<8){
				holder.dayincome_tv.setText(subString(Double.valueOf(getDayIncome(mode.getValue(),mode.getDayRate()))));
			}else{
				holder.dayincome_tv.setText(subString(Double.valueOf(getDayIncome(mode.getValue(),mode.getDayRate()))));
			}
			CommonUtils.setChangeColor(FundDetailNetAct.this, holder.dayincome_tv);
			CommonUtils.setChangeColor(FundDetailNetAct.this, holder.dayrate_tv);
			return convertView;
		}

	}

	private class ViewHolder {
		private TextView date_tv;

		private TextView net_tv;

		private TextView dayincome_tv;

		private TextView dayrate_tv;

		private TextView worth_tv;

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialog != null){
			dialog.dismiss();
		}
	}

	public boolean isNumeric(String str) {
		// Accepts digits only: "12" matches, while "-1" and "1.5" do not.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}
	
	/**
	 * Returns the income that grew the previous value into the current one, value - value/(1+r),
	 * as the string form of a double. For a type other than "1", a rate such as "2%" loses its
	 * last character and is read as 2. With value 102, fz = 204, fj = 1.02, and the income is
	 * 204*0.01/1.02 = 2.0, returned as "2.0". Type "1" takes r from CommonUtils.parsePercent
	 * divided by 10000.
	 */
	private String getDayIncome(String value,String rate){
		String start = "";
		if(fundType.equals("1")){
			double fj = 1 + CommonUtils.parsePercent(rate)/10000.0;//分母
			double dayIncome = Double.valueOf(value) * (1 - 1/fj);
			start+=dayIncome;
		}
		else {
			double fz = Double.valueOf(value) * (Double.valueOf(rate.substring(0, rate.length()-1)));
			double fj = (Double.valueOf(rate.substring(0, rate.length()-1))*0.01) + 1;//分母
			double dayIncome = fz * 0.01/fj;
			start+=dayIncome;
		}
		return start;
	}
	
	private double getDouble(String strD){
		// Drops exactly one trailing character before parsing: "3.5%" gives 3.5.
		return Double.valueOf(strD.substring(0, strD.length()-1));
	}
	
	/**
	 * 列表倒序排序
	 * @param mlist
	 * @return
	 */
	
	private List<Chart_listModel> reveseList(List<Chart_listModel> mlist){
		List<Chart_listModel> newlist = new ArrayList<Chart_listModel>();
		// Reads from the back, so for size 3 the indices 2, 1 and 0 are appended in that order.
		for (int j = 0; j < mlist.size(); j++) {
			Chart_listModel historyrecodeMode = mlist
					.get(mlist.size() - 1 - j);
			newlist.add(historyrecodeMode);

		}
		return newlist;
	}
	
	/**
	 * 格式化数字
	 * @param f
	 * @return
	 */
	public String subString(double f){
		String result = "";
		// Formats with exactly two decimals using DecimalFormat's default half-even rounding;
		// 1234.5 becomes "1,234.50" and then "1234.50" after the commas are removed.
		DecimalFormat df = new DecimalFormat();
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);
		result = df.format(f);
		// Only commas are removed, so a grouping separator in another locale would stay in the
		// result.
		result = result.replaceAll(",", "");
		return result;
	}
	
	/**
	 * 根据值改变颜色
	 * @param tv
	 * @param value
	 */
	private void setColor(TextView tv,double value){
		
		// Zero counts as a gain and is shown in red.
		if(value>= 0){
			tv.setTextColor(getResources().getColor(R.color.red));
		}else{
			tv.setTextColor(getResources().getColor(R.color.green));
		}
		
	}

}
