/*
 * RecyclerView adapter that flattens product categories into one list of rows, where each
 * ProductClasses header is followed by its ProductDetailsModel products. getItemViewType tells the
 * two apart by class. onBindViewHolder fills header rows and, for product rows, picks one of three
 * layouts by product type ("fund", "32" or anything else). It wires click listeners from this
 * package that reach back into the adapter's activity, productData, uiModel and shareParams.
 * shareParams is shared state that the listeners write and fillShareTemplate rewrites in place.
 */
package com.dalrilor.views.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.model.gson.ProductClasses;
import com.dalrilor.base.model.gson.ProductData;
import com.dalrilor.base.model.gson.ProductDetailsKeysModel;
import com.dalrilor.base.model.gson.ProductDetailsModel;
import com.dalrilor.base.utils.CommonUtils;
import com.dalrilor.base.widget.ProgressBarDeterminate;
import com.dalrilor.views.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ProductAdapter extends RecyclerView.Adapter {
	/**
	 * Mixed list of ProductClasses and ProductDetailsModel objects in display order; the element's
	 * class is the only record of its row type.
	 */
	private List<Object> items = new ArrayList<Object>();
	Activity activity;
	/**
	 * View type codes returned by getItemViewType and checked in onCreateViewHolder.
	 */
	private final int		viewTypeClass	= 1;
	private final int		viewTypeDetail	= 2;
	ProductData productData;
	/**
	 * Share template fields by name, of which "image", "text", "title" and "url" are read back;
	 * null until a click listener copies one from OnlinehelpModel.
	 */
	HashMap<String, String> shareParams;
	/**
	 * Builds items once from classes. For category A with products a1, a2 and category B with b1,
	 * the list is [A, a1, a2, B, b1], five rows.
	 */
	public ProductAdapter(List<ProductClasses> classes,ProductData productData,Activity activity) {
		this.activity = activity;
		this.productData=productData;
		apiClient = new ServerDataFetcher(activity);
		// uiModel is fetched once here and read later by BuyClickListener2 for its links3 entries.
		uiModel=apiClient.getUi();
		for (ProductClasses model : classes) {
			
			Object header = model;
			items.add(header);
			
			for (ProductDetailsModel d : model.getList()) {
				Object detail=d;
				items.add(detail);
			}
		}
	}

	/**
	 * Holder for category header rows, inflated from test1.
	 */
	class ClassViewHolder extends RecyclerView.ViewHolder {
		TextView classNameText;
		TextView classDescText;
		LinearLayout classRightLayout;
		ImageView moreArrowsImage;
		ImageView problemImage;
		public ClassViewHolder(View itemView) {
			super(itemView);
			classNameText = (TextView) itemView.findViewById(R.id.classify_name);
			classDescText = (TextView) itemView.findViewById(R.id.classify_catdesc);
			classRightLayout=(LinearLayout) itemView.findViewById(R.id.classify_right);
			moreArrowsImage=(ImageView) itemView.findViewById(R.id.more_arrows_img);
			problemImage=(ImageView) itemView.findViewById(R.id.classify_problem);
		}
	}

	/**
	 * Holder for product rows, inflated from test2; the same views are relabeled for each product
	 * type at bind time.
	 */
	class DetailViewHolder extends RecyclerView.ViewHolder {
		public  TextView productNameText;
		public  TextView minAmountText;
		public  TextView yearRateText;
		public  TextView extraText;
		public  TextView extraText2;
		public  TextView extraText3;
		public  TextView periodText;
		public TextView nowPeriodText;
		public TextView buyButton;
		public TextView progressRateText;
		public  TextView timeLabel;
		public  TextView incomeLabel;
		public ProgressBarDeterminate progressBar;
		public LinearLayout yearRateLayout;
		public LinearLayout contentCenterLayout;
		public LinearLayout childItemLayout;
		public DetailViewHolder(View itemView) {
			super(itemView);
			
			productNameText = (TextView) itemView.findViewById(R.id.item_productname);
			minAmountText = (TextView) itemView.findViewById(R.id.item_minamount);
			yearRateText = (TextView) itemView.findViewById(R.id.item_yearrate);
			extraText = (TextView) itemView.findViewById(R.id.item_extra);
			extraText2 = (TextView) itemView.findViewById(R.id.item_extra2);
			extraText3 = (TextView) itemView.findViewById(R.id.item_extra3);
			periodText = (TextView) itemView.findViewById(R.id.item_period);
			nowPeriodText = (TextView) itemView.findViewById(R.id.now_item_period);
			buyButton = (TextView) itemView.findViewById(R.id.item_buy);
			progressRateText = (TextView) itemView.findViewById(R.id.item_progressrate);
			timeLabel = (TextView) itemView.findViewById(R.id.item_time);
			incomeLabel = (TextView) itemView.findViewById(R.id.item_income);
			progressBar = (ProgressBarDeterminate) itemView.findViewById(R.id.progress);
			yearRateLayout=(LinearLayout) itemView.findViewById(R.id.item_yearrate_layout);
			contentCenterLayout=(LinearLayout) itemView.findViewById(R.id.content_center);
			childItemLayout=(LinearLayout) itemView.findViewById(R.id.child_item_layout);
			
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Any view type other than viewTypeClass gets a product row holder.
		if(viewType==viewTypeClass){
			View view = LayoutInflater.from(activity).inflate(R.layout.test1, parent, false);
			return new ClassViewHolder(view);
		}else{
			View view = LayoutInflater.from(activity).inflate(R.layout.test2, parent, false);
			return new DetailViewHolder(view);
		}
		
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
		// The holder's class picks the branch; it matches the row because onCreateViewHolder built
		// the holder from that row's type.
		if(holder1 instanceof ClassViewHolder){
			ClassViewHolder holder=(ClassViewHolder)holder1;
			final ProductClasses model=(ProductClasses)items.get(position);
			holder.classNameText.setText(model.getCatname());
			holder.classDescText.setText(model.getCatdesc());
			// Only an exact empty string hides the arrow; clearing the listener matters because a
			// recycled holder may carry one from an earlier header.
			if("".equals(model.getGo())){
				holder.moreArrowsImage.setVisibility(View.GONE);
				holder.classRightLayout.setOnClickListener(null);
			}else{
				holder.moreArrowsImage.setVisibility(View.VISIBLE);
				holder.classRightLayout.setOnClickListener(new ClassJumpListener(this, model)) ;
			}
			// When info is empty the icon is hidden, but a listener set on it earlier is left in
			// place.
			if("".equals(model.getInfo())){
				holder.problemImage.setVisibility(View.GONE);
			}else{
				holder.problemImage.setVisibility(View.VISIBLE);
				holder.problemImage.setOnClickListener(new ClassInfoListener(this, model));
			}
		}else{
			DetailViewHolder holder=(DetailViewHolder)holder1;
			final ProductDetailsModel model=(ProductDetailsModel)items.get(position);
			holder.productNameText.setText(model.getProductname());;
			String producttype = model.getProducttype();
			// Color and paint flags of periodText are reset at the start of every product bind,
			// since a recycled row may still show a struck-through grey fee from a fund row.
			holder.periodText.setTextColor(activity.getResources().getColor(R.color.acxount_text_color) );
			holder.periodText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			
			if("fund".equals(producttype)){
				holder.extraText.setText("");
				holder.extraText2.setText("");
				holder.extraText3.setText("");
				// Fee strings are parsed to doubles only to compare the regular fee with zlfee.
				double fee = CommonUtils.parsePercent(model.getFee());
				double zlFee = CommonUtils.parsePercent(model.getZlfee());
				String cailinitype = model.getCailinitype();
				// cailinitype "1" and "2"/"3"/"4" run the same fee logic and differ only in the
				// income label; any other value leaves timeLabel, periodText and incomeLabel as
				// the recycled row had them.
				if("1".equals(cailinitype)){
					// Fewer than 1000 buyers shows the fee, and 1000 or more shows the buyer count
					// instead; buycount must parse as an int.
					if(Integer.parseInt(model.getBuycount())<1000){
						holder.timeLabel.setText("购买费率");
						// When zlfee is lower, periodText shows the raw fee string plus "%",
						// struck through in grey, and nowPeriodText shows the parsed zlfee double
						// plus "%".
						if(zlFee<fee){
							holder.periodText.setText(model.getFee() + "%");
							// setFlags replaces every paint flag, so this leaves strike-through
							// alone, and the later ANTI_ALIAS_FLAG calls remove it again.
							holder.periodText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
							holder.periodText.setTextColor(activity.getResources().getColor(R.color.text_color2));
							holder.nowPeriodText.setText(zlFee + "%");
						}else{
							holder.nowPeriodText.setText("");
							holder.periodText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
							holder.periodText.setText(model.getFee() + "%");
						}
					}else{
						holder.timeLabel.setText("购买人数");
						holder.periodText.setText(model.getBuycount());
						holder.periodText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
						holder.nowPeriodText.setText("");
					}
					holder.incomeLabel.setText("七日年化");

				}else if("2".equals(cailinitype) || "3".equals(cailinitype) || "4".equals(cailinitype)){
					if(Integer.parseInt(model.getBuycount())<1000){
						holder.timeLabel.setText("购买费率");
						if(zlFee <fee){
							holder.periodText.setText(model.getFee() + "%");
							holder.periodText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
							holder.periodText.setTextColor(activity.getResources().getColor(R.color.text_color2));
							holder.nowPeriodText.setText(zlFee + "%");
						}else{
							holder.nowPeriodText.setText("");
							holder.periodText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
							holder.periodText.setText(model.getFee() + "%");
						}
					}else{
						holder.timeLabel.setText("购买人数");
						holder.periodText.setText(model.getBuycount());
						holder.periodText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
						holder.nowPeriodText.setText("");
					}
					holder.incomeLabel.setText("近一年收益");
					
				}

				holder.minAmountText.setVisibility(View.VISIBLE);
				holder.minAmountText.setText(CommonUtils.formatMoney(model.getMinamount()) + "起购");
				holder.yearRateText.setText(model.getEarning());
				holder.progressRateText.setVisibility(View.INVISIBLE);
				holder.buyButton.setText("购买");
				holder.buyButton.setBackgroundResource(R.drawable.buy_btn);
				// Fund rows buy through SubscribeClickListener, which checks account and login
				// state first.
				holder.buyButton.setOnClickListener(new SubscribeClickListener(this, model));

			}else if("32".equals(producttype)){
				
				// Type "32" rows show a progress bar and a sale window; the button state below
				// depends on progress and on the start and end times.
				holder.buyButton.setText("购买");
				holder.extraText.setText("");
				holder.extraText2.setText("");
				holder.extraText3.setText("");
				holder.minAmountText.setVisibility(View.GONE);
				holder.incomeLabel.setText("预计年化收益");
				holder.progressRateText.setText(model.getProgressrate());
				holder.yearRateText.setText(model.getYearrate());
				holder.timeLabel.setText("期限");
				holder.periodText.setText(model.getPerioddata());
				holder.progressBar.setVisibility(View.VISIBLE);
				// Progress text is truncated to an int, so "99.9%" gives 99 and only a value of
				// exactly 100 counts as sold out here.
				int parseProgress=parsePercent(model.getProgressrate());
				holder.progressBar.setProgress(parseProgress);
				if(100==parseProgress){
					holder.buyButton.setText("已抢完");
					CommonUtils.setTextColorRecursive(activity, holder.yearRateLayout, R.color.text_color2);
					CommonUtils.setTextColorRecursive(activity, holder.contentCenterLayout, R.color.text_color2);
					holder.buyButton.setBackgroundResource(R.drawable.buy_grey_btn);
					holder.buyButton.setOnClickListener(null);
				}else{
					// Appending "000" as text turns a seconds value into milliseconds for
					// comparison with currentTimeMillis; for example "12" becomes 12000.
					long starttime = Long.parseLong(model.getStarttime()+"000");
					long currentTimeMillis = System.currentTimeMillis();
					// Before the start time, the button shows a not-yet-started state and has no
					// listener.
					if(currentTimeMillis-starttime<0){
						holder.buyButton.setText("即将开始");
						holder.buyButton.setBackgroundResource(R.drawable.will_start_btn);
						holder.buyButton.setOnClickListener(null);
						CommonUtils.setTextColorRecursive(activity, holder.yearRateLayout, R.color.bg_red_color);
						CommonUtils.setTextColorRecursive(activity, holder.contentCenterLayout, R.color.acxount_text_color);
					}else{
						long endtime = Long.parseLong(model.getEndtime()+"000");
						// After the end time, the text depends on whether progress equals
						// totalamount, compared as strings.
						if(endtime-System.currentTimeMillis()<0){
							if(model.getTotalamount().equals(model.getProgress())){
								holder.buyButton.setText("已抢完");
							}else{
								holder.buyButton.setText("已结束");
							}
							CommonUtils.setTextColorRecursive(activity, holder.yearRateLayout, R.color.text_color2);
							CommonUtils.setTextColorRecursive(activity, holder.contentCenterLayout, R.color.text_color2);
							holder.buyButton.setBackgroundResource(R.drawable.buy_grey_btn);
							holder.buyButton.setOnClickListener(null);
						}else{
							if(!model.getTotalamount().equals(model.getProgress())){
								holder.buyButton.setText("购买");
							}
							CommonUtils.setTextColorRecursive(activity, holder.yearRateLayout, R.color.bg_red_color);
							CommonUtils.setTextColorRecursive(activity, holder.contentCenterLayout, R.color.acxount_text_color);
							holder.buyButton.setBackgroundResource(R.drawable.buy_btn);
							// Only rows inside their sale window get a working buy listener.
							holder.buyButton.setOnClickListener(new BuyClickListener2(this, model));
						}
					}
					
				}
			}else{
				// Other types take their button text from actionname and fall back to a default
				// label when it is null or empty.
				if(model.getActionname() != null && !"".equals(model.getActionname())){
					holder.buyButton.setText(model.getActionname());
				}else{
					holder.buyButton.setText("预约");
				}
				
				// action "1" gives the active style and any other non-empty value the grey style;
				// null or empty leaves the styles from the recycled row, and the share listener
				// below is set in every case.
				if(model.getAction() != null && !"".equals(model.getAction())){
					if("1".equals(model.getAction())){
						holder.buyButton.setBackgroundResource(R.drawable.buy_btn);
						CommonUtils.setTextColorRecursive(activity, holder.yearRateLayout, R.color.bg_red_color);
						CommonUtils.setTextColorRecursive(activity, holder.contentCenterLayout, R.color.acxount_text_color);
						
						
					}else{
						CommonUtils.setTextColorRecursive(activity, holder.yearRateLayout, R.color.text_color2);
						CommonUtils.setTextColorRecursive(activity, holder.contentCenterLayout, R.color.text_color2);
						holder.buyButton.setBackgroundResource(R.drawable.buy_grey_btn);
						
					}
				}
				holder.progressRateText.setVisibility(View.VISIBLE);
				// A progress of "-1" hides the bar and shows the third key's desc instead of a
				// rate; these rows need at least three entries in getKeys.
				if("-1".equals(model.getProgressrate())){
					holder.progressBar.setVisibility(View.GONE);
					holder.progressRateText.setText(model.getKeys().get(2).getDesc());
				}else{
					holder.progressBar.setVisibility(View.VISIBLE);
					int parsePercent = parsePercent(model.getProgressrate());
					holder.progressBar.setProgress(parsePercent);
					holder.progressRateText.setText(model.getProgressrate());
				}
				// Keys 0, 1 and 2 fill the rate, period and minimum-amount columns in that order,
				// each with its value, desc label and extra text, where a null extra shows as
				// empty.
				holder.yearRateText.setText(model.getKeys().get(0).getValue());
				holder.extraText.setText(null ==model.getKeys().get(0).getExtra()?"":model.getKeys().get(0).getExtra());
				holder.incomeLabel.setText(model.getKeys().get(0).getDesc());
				holder.periodText.setText(model.getKeys().get(1).getValue());
				holder.extraText2.setText(null ==model.getKeys().get(1).getExtra()?"":model.getKeys().get(1).getExtra());
				holder.timeLabel.setText(model.getKeys().get(1).getDesc());
				holder.minAmountText.setVisibility(View.VISIBLE);
				holder.minAmountText.setText(model.getKeys().get(2).getValue());
				holder.extraText3.setText(null ==model.getKeys().get(2).getExtra()?"":model.getKeys().get(2).getExtra());
				
				holder.buyButton.setOnClickListener(new ShareClickListener2(this, model));
			}
			// Every product row body uses DetailClickListener, whatever its type.
			holder.childItemLayout.setOnClickListener(new DetailClickListener(this, producttype,model));
			// When the next row is also a product, the row body gets new RelativeLayout params
			// with a bottom margin of 100 pixels.
			if(position+1<getItemCount()){
				if( items.get(position+1) instanceof ProductDetailsModel){
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, 0, 0, 100);
					holder.childItemLayout.setLayoutParams(lp);
				}
			}
		}
		
		
	}

	@Override
	public int getItemViewType(int position){
		// The row type comes from the element's class, as the constructor placed it.
		if(items.get(position) instanceof ProductClasses)
			return viewTypeClass;
		return viewTypeDetail;
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Keeps the text before the first "%", parses it as a double and truncates toward zero, so
	 * "87.6%" gives 87 and "100" gives 100; text that is not numeric throws NumberFormatException.
	 */
	private int parsePercent(String dataStr) {
		String finalString = dataStr.split("%")[0];
		Double p=Double.valueOf(finalString);
		return (int) p.doubleValue();
	}
	UiModel	uiModel;
	private ServerDataFetcher					apiClient;
	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
	}
	/**
	 * Fills each template value in place and returns the same map. The "text" entry is replaced
	 * outright by "desc:value,desc:value" built from keys 0 and 1. Then {fundname}, {productcode}
	 * and {producttype} in every value become the product's name, code and type; for example a url
	 * value "p={productcode}" with code "001" becomes "p=001".
	 */
	HashMap<String, String> fillShareTemplate(ProductDetailsModel model, HashMap<String, String> shareParam) {
		Set<String> key = shareParam.keySet();
		for (String k : key) {
			String valueString = shareParam.get(k);
			if ("text".equals(k)) {
				valueString = model.getKeys().get(0).getDesc() + ":" + model.getKeys().get(0).getValue() + "," + model.getKeys().get(1).getDesc() + ":"
						+ model.getKeys().get(1).getValue();
			}
			valueString = valueString.replace("{fundname}", model.getProductname());
			valueString = valueString.replace("{productcode}", model.getProductcode());
			valueString = valueString.replace("{producttype}", model.getProducttype());
			// Putting a value under an existing key of a HashMap is not a structural change, so
			// the keySet iteration continues.
			shareParam.put(k, valueString);
		}
		return shareParam;
	}
}
