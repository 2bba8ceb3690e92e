/*
 * ListView adapter for search results. Each row shows a ProductsDataModel's pc and pn values and,
 * under a condition, its nn value, and rows are reused through a holder stored as the view tag.
 * Data arrives through setData or the list constructor. Tapping a row hands the adapter and
 * position to ProductItemClickListener2, while searchType and showFlag are only stored here.
 */
package com.dalrilor.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.model.gson.ProductsDataModel;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.MainActivity;

import java.util.List;

/**
 * 搜索结果的适配器
 */
public class SearchResultAdapter extends BaseAdapter {

	/**
	 * Null until data is set, during which getCount reports zero rows.
	 */
	List<ProductsDataModel>	dataList				= null;
	boolean					showFlag				= true;

	MainActivity.SEARCH_TYPE	searchType;

	Activity					activity;

	public LayoutInflater inflater;

	public SearchResultAdapter(Context context, MainActivity.SEARCH_TYPE type) {
		this.searchType = type;
		// Each constructor casts the Context to Activity, so it must be given an Activity.
		this.activity = (Activity) context;
		inflater = LayoutInflater.from(context);
	}

	public SearchResultAdapter(Context context, MainActivity.SEARCH_TYPE type, boolean showFlag) {
		this.showFlag = showFlag;
		this.searchType = type;
		this.activity = (Activity) context;
		inflater = LayoutInflater.from(context);
	}

	public SearchResultAdapter(Context context, List<ProductsDataModel> list) {
		// No type given selects DETAILS, as SearchActivity does.
		this.searchType = MainActivity.SEARCH_TYPE.DETAILS;
		this.activity = (Activity) context;
		this.dataList = list;
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<ProductsDataModel> results) {
		this.dataList = results;

		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return (dataList != null) ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (dataList != null) ? dataList.get(position) : null;

	}

	@Override
	public long getItemId(int id) {
		// The position itself serves as the row id.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SearchResultHolder holder;
		// getView is only called for positions below getCount, which is zero while dataList is
		// null.
		if (dataList != null) {
			final ProductsDataModel contact = dataList.get(position);
			// A fresh row inflates the layout once and keeps its views in a holder set as the tag;
			// recycled rows read that holder back instead of looking the views up again.
			if (convertView == null) {
				holder = new SearchResultHolder();
				convertView = inflater.inflate(R.layout.search_result_item, parent, false);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				holder.codeText = (TextView) convertView.findViewById(R.id.code);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.nicknameText = (TextView) convertView.findViewById(R.id.nickname);
				convertView.setTag(holder);
			} else {
				holder = (SearchResultHolder) convertView.getTag();
			}
			holder.codeText.setText(contact.getPc());
			holder.nameText.setText(contact.getPn());
			// The nickname is shown only when getNn is non-null and getNa is longer than four
			// characters; otherwise it is INVISIBLE and still takes up space.
			if(null!=contact.getNn()&&contact.getNa().length()>4){
				holder.nicknameText.setVisibility(View.VISIBLE);
				holder.nicknameText.setText(contact.getNn());
			}else{
				holder.nicknameText.setVisibility(View.INVISIBLE);
			}
			
			// A new listener is set on every bind, so a recycled row always carries its current
			// position.
			holder.layout.setOnClickListener(new ProductItemClickListener2(this, position));
		}
		return convertView;
	}

	private static class SearchResultHolder {
		TextView		codeText;
		TextView		nameText;
		TextView		nicknameText;
		LinearLayout	layout;
	}

}
