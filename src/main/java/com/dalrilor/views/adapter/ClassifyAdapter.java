/*
 * Renders each product category as one item_classify view with its name, its description, an
 * optional "more" link, an optional info icon and a nested ListView of its products backed by a
 * SelectedProductAdapter. Clicks go to JumpClickListener, InfoClickListener and
 * ProductItemClickListener. Each of those holds this adapter and the category position, and reads
 * activity, productData, shareParams, getClassify or buildShareMap back from it. buildShareMap
 * turns a share template into the values for one product of one category.
 */
package com.dalrilor.views.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.base.model.gson.ProductClasses;
import com.dalrilor.base.model.gson.ProductData;
import com.dalrilor.base.widget.LinearLayoutBaseAdapter;
import com.dalrilor.views.R;

import java.util.HashMap;
import java.util.List;

public class ClassifyAdapter extends LinearLayoutBaseAdapter {
	Activity activity;
	private List<ProductClasses> classes;
	private LayoutInflater inflater;
	ProductData productData;
	HashMap<String, String> shareParams;

	public ClassifyAdapter(List<? extends Object> list, ProductData productData, Activity activity) {
		super(activity, list);
		// This is an unchecked cast. A list of another element type is accepted here and only
		// fails with ClassCastException when getClassify reads an element.
		this.classes = (List<ProductClasses>) list;
		this.activity = activity;
		this.productData = productData;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return classes.size();
	}

	@Override
	public Object getItem(int position) {
		return getClassify(position);
	}

	public ProductClasses getClassify(int position) {
		return classes.get(position);
	}

	/**
	 * Returns a new map and leaves the template unchanged. The "text" entry is rebuilt from the
	 * product's first two keys as "desc:value,desc:value", so the product needs at least two keys.
	 * Then {fundname}, {productcode} and {producttype} are substituted in every value. For
	 * example, a "title" of "Buy {fundname}" for a product named Alpha becomes "Buy Alpha". pos
	 * selects the category and index selects the product within it.
	 */
	final HashMap<String, String> buildShareMap(HashMap<String, String> map, int pos, int index) {
		HashMap<String, String> sharemap = new HashMap<String, String>();
		for (String key : map.keySet()) {
			String value = map.get(key);
			if ("text".equals(key)) {
				value = getClassify(pos).getList().get(index).getKeys().get(0).getDesc() + ":"
						+ getClassify(pos).getList().get(index).getKeys().get(0).getValue() + "," + getClassify(pos).getList().get(index).getKeys().get(1).getDesc() + ":"
						+ getClassify(pos).getList().get(index).getKeys().get(1).getValue();
			}
			value = value.replace("{fundname}", getClassify(pos).getList().get(index).getProductname()).replace("{productcode}", getClassify(pos).getList().get(index).getProductcode())
					.replace("{producttype}", getClassify(pos).getList().get(index).getProducttype());
			sharemap.put(key, value);
		}
		return sharemap;

	}

	@Override
	public View getView(final int position) {
		// A new view is inflated with no parent on each call, and nothing is recycled.
		View classifyView = inflater.inflate(R.layout.item_classify, null);
		ListView content = (ListView) classifyView.findViewById(R.id.item_selected_lv);// 获取本组里面的商品列表控件
		TextView classifyName = (TextView) classifyView.findViewById(R.id.classify_name);// 获取本组里面的分类名称控件
		TextView catdesc = (TextView) classifyView.findViewById(R.id.classify_catdesc);
		LinearLayout classifyRight = (LinearLayout) classifyView.findViewById(R.id.classify_right);// 获取本组里面的”更多“这个控件
		ImageView img = (ImageView) classifyView.findViewById(R.id.more_arrows_img);// 获取本组里面的更多这个控件中的箭头

		ImageView detail = (ImageView) classifyView.findViewById(R.id.classify_problem);// 小问号

		classifyName.setText(getClassify(position).getCatname());
		catdesc.setText(getClassify(position).getCatdesc());

		// Only an exact empty string hides the arrow and removes the listener. Any other value,
		// null included, keeps the arrow as inflated and attaches the jump listener.
		if ("".equals(getClassify(position).getGo())) {// 如果没有“更多”，则箭头隐藏
			img.setVisibility(View.GONE);
			classifyRight.setOnClickListener(null);
		} else {
			classifyRight.setOnClickListener(new JumpClickListener(this, position));
		}

		if ("".equals(getClassify(position).getInfo())) {
			detail.setVisibility(View.GONE);
		} else {
			detail.setOnClickListener(new InfoClickListener(this, position));
		}

		SelectedProductAdapter adapter = new SelectedProductAdapter(getClassify(position).getList(), activity);
		content.setAdapter(adapter);
		content.setOnItemClickListener(new ProductItemClickListener(this, position));
		return classifyView;
	}
}
