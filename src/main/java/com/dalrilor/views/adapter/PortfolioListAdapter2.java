/*
 * Binds holdings to list rows of a shared layout. The branch for each row is chosen by the
 * productType given at construction and by the holding's product code. For productType -1 it fills
 * fund-style fields first. Holdings with an empty product code then get a term, a maturity date
 * and an annual rate, while others get a units-times-value line when productType is set and not
 * -1. Income text is colored green or red according to its sign, and setHoldings replaces the list
 * and redraws.
 */
package com.dalrilor.views.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.base.utils.CommonUtils;
import com.dalrilor.views.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PortfolioListAdapter2 extends BaseAdapter {
	/**
	 * Starts as an empty list so getCount is zero before setHoldings runs. setHoldings may still
	 * store null, which getCount and getItem both handle.
	 */
	private List<Login_holdingsItem> holdings = new ArrayList<>();
	
	private String[] labels;
	private LayoutInflater inflater;
	private Context context;
	
	/**
	 * Boxed, so it can be null. When it is null neither productType branch runs, and only holdings
	 * with an empty code are filled.
	 */
	private Integer productType;
	public PortfolioListAdapter2(Context context,Integer productType) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.productType = productType;
	}

	public void setHoldings(List<Login_holdingsItem> holdings) {
		this.holdings = holdings;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return holdings != null ? holdings.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return holdings != null ? holdings.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getCount() == 0)
			return null;

		ItemViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lv_port_item2, null);

			viewHolder = new ItemViewHolder();

			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_hpname);
			viewHolder.cost = (TextView) convertView.findViewById(R.id.tv_cost);
			viewHolder.totalIncome = (TextView) convertView.findViewById(R.id.tv_producttotalincome);
			viewHolder.productCode = (TextView) convertView.findViewById(R.id.tv_productcode);
			viewHolder.calculate = (TextView) convertView.findViewById(R.id.tv_calculate);
			viewHolder.dayRate = (TextView) convertView.findViewById(R.id.tv_dayrate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		//账户下基金持仓
		if(holdings != null && productType != null && productType ==-1)
		{
			String name;
		
			if(holdings.get(position).getHpname() != null)
				name = holdings.get(position).getHpname();
			else
				name = holdings.get(position).getProductname();
			
			viewHolder.name.setText(name);
			String eachAsset = holdings.get(position).getEachasset();
			viewHolder.cost.setText(eachAsset);
			// producttotalincome must parse as a float. Zero or negative values show green and
			// positive values red, so "0.00" is green.
			if(Float.parseFloat(holdings.get(position).getProducttotalincome())<=0){
				
				viewHolder.totalIncome.setTextColor(context.getResources().getColor(R.color.green));
			}else{
				viewHolder.totalIncome.setTextColor(context.getResources().getColor(R.color.red));
			}

			viewHolder.totalIncome.setText(holdings.get(position).getProducttotalincome());
			
			viewHolder.productCode.setText(holdings.get(position).getProductcode());

			viewHolder.calculate.setVisibility(View.VISIBLE);
			viewHolder.calculate.setText("累计收益:"+holdings.get(position).getProducttotalincome());
			
			String netValue = "0";
			if(holdings.get(position).getNetvalue()!=null){
				
				netValue = holdings.get(position).getNetvalue();
			}else if(holdings.get(position).getValueperunit()!=null){
				
				netValue =  holdings.get(position).getValueperunit();
			}
			// No spaces surround the "x" here, so units "120.00" with netvalue "1.25" show
			// "120.00x1.25".
			viewHolder.dayRate.setText(holdings.get(position).getUnits()+"x"+netValue);
		}
		
		
		//定存持仓
		if("".equals(holdings.get(position).getProductcode())){
			
			// This block runs whatever productType is, so for productType -1 it replaces the fund
			// values set above.
			String name;
			
			if(holdings.get(position).getHpname() != null)
				name = holdings.get(position).getHpname();
			else
				name = holdings.get(position).getProductname();
			
			viewHolder.name.setText(name);
			String eachAsset = holdings.get(position).getEachasset();
			viewHolder.cost.setText(eachAsset);
			
			// eachincome must parse as a float. Here only a strictly negative value is green, so
			// zero shows red.
			if(Float.parseFloat(holdings.get(position).getEachincome()) <0){
				
				viewHolder.totalIncome.setTextColor(context.getResources().getColor(R.color.green));
			}else{
				viewHolder.totalIncome.setTextColor(context.getResources().getColor(R.color.red));
			}
			// Income and day rate share one view, so eachincome "12.30" with dayrate "0.10" shows
			// "12.30(0.10)".
			viewHolder.totalIncome.setText(holdings.get(position).getEachincome()+"("+holdings.get(position).getDayrate()+")");
			
			String period = "期限:"+holdings.get(position).getPerioddata();
			viewHolder.calculate.setVisibility(View.VISIBLE);
			viewHolder.calculate.setText(period);
			
			String date = "到期日期:"+CommonUtils.formatDate(holdings.get(position).getEnddate());
			viewHolder.dayRate.setText(date);
			
			if(holdings.get(position).getYearratedata()!=null){
				
				viewHolder.productCode.setText("年化:"+holdings.get(position).getYearratedata());
			}else{
				// Cleared so a recycled row does not keep showing another holding's code.
				viewHolder.productCode.setText("");
			}
		}
		
		//非账户下基金持仓,投资组合
		else{
			
			// Reached only for a non-empty product code. With productType -1 such rows keep the
			// values from the first block.
			if(productType != null && productType !=-1){
				String name;
				
				if(holdings.get(position).getHpname() != null)
					name = holdings.get(position).getHpname();
				else
					name = holdings.get(position).getProductname();
				viewHolder.name.setText(name);
				//持有金额
				String eachAsset = holdings.get(position).getEachasset();
				// eachAsset must parse as a double. formatAmount rounds it to two fraction digits
				// with no grouping, so "1234.5" becomes "1234.50".
				viewHolder.cost.setText(formatAmount(Double.valueOf(eachAsset)));
				if(Float.parseFloat(holdings.get(position).getEachincome()) <0){
					
					viewHolder.totalIncome.setTextColor(context.getResources().getColor(R.color.green));
				}else{
					viewHolder.totalIncome.setTextColor(context.getResources().getColor(R.color.red));
				}
				viewHolder.totalIncome.setText(holdings.get(position).getEachincome()+"("+holdings.get(position).getDayrate()+")");
				
				viewHolder.productCode.setText(holdings.get(position).getProductcode());
				
				String netValue = "0";
				if(holdings.get(position).getNetvalue()!=null){
					
					netValue = holdings.get(position).getNetvalue();
				}else if(holdings.get(position).getValueperunit()!=null){
					
					netValue =  holdings.get(position).getValueperunit();
				}
				if(netValue.equals("0")){
					// A missing unit value shows as the factor "1.0", for example "50.00×1.0".
					viewHolder.dayRate.setText(holdings.get(position).getUnits()+"×"+1.00);
				}else{
					viewHolder.dayRate.setText(holdings.get(position).getUnits()+"×"+netValue);
				}
				// The total income is written into a hidden view, so these rows do not display it.
				viewHolder.calculate.setVisibility(View.GONE);
				viewHolder.calculate.setText(holdings.get(position).getProducttotalincome());
				
			}
		}
		
		
		
		return convertView;
	}
	private String formatPeriod(String period) {
		if (period.equals("m1"))
			return "一个月";
		if (period.equals("m2"))
			return "二个月";
		if (period.equals("m3"))
			return "三个月";
		if (period.equals("m4"))
			return "半年";
		if (period.equals("d15"))
			return "十五天";
		else {
			return period + "天";
		}

	}

	private String[] splitTags(String tags) {
		return tags.split(",");
	}
	/**
	 * 自定义广播接受者
	 */
	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("change")) {

			}

		}

	}


	public class ItemViewHolder {
		private TextView name;
		private TextView totalIncome;
		private TextView cost;
		private TextView productCode;
		private TextView calculate;

		private TextView dayRate;

	}
	
	/**
	 * Formats to exactly two fraction digits and removes the locale's own grouping separator. For
	 * example, 1234567.891 becomes "1,234,567.89" and then "1234567.89" where a comma groups
	 * digits.
	 */
	public String formatAmount(double organized) {
		DecimalFormat df = new DecimalFormat();
	
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);
		
		String text = df.format(organized);
		text = text.replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
		return text;
	}

}
