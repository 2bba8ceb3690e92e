/*
 * Builds a view for one category: it inflates a layout into itself, shows the category name as the
 * title, and fills a grid with the category's children through an adapter. Tapping a grid cell
 * opens the article list screen for that child, passing the child's id and name as extras.
 */
package com.dalrilor.views.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.base.widget.MyGridView;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.ShowArticleListAct;
import com.dalrilor.views.adapter.ShowWingCatAdapter;
import com.dalrilor.views.api.model.CatModel;

public class CatWidget extends RelativeLayout {
	private CatModel model;
	private View view;
	private Context context;
	private TextView titleText;
	private MyGridView gridView;
	private ShowWingCatAdapter catAdapter;

	public CatWidget(Context context, CatModel model) {
		super(context);
		this.context = context;
		this.model = model;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the layout becomes a child of this widget, and the returned view
		// is this widget.
		view = inflater.inflate(R.layout.cat_view, this, true);
		onCreateView();
	}

	private void onCreateView() {
		titleText = (TextView) view.findViewById(R.id.text1);
		titleText.setText(model.getCatName());
		gridView = (MyGridView) view.findViewById(R.id.gridview);
		catAdapter = new ShowWingCatAdapter(context, model.getChildrenList());
		gridView.setExpanded(true);
		gridView.setAdapter(catAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				
				Intent intent = new Intent(context, ShowArticleListAct.class);
				// The position indexes the same list that was given to the adapter, so the third
				// cell (position 2) maps to the child at index 2.
				intent.putExtra("aid", model.getChildrenList().get(position).getCatid());
				intent.putExtra("catname", model.getChildrenList().get(position).getCatName());
				context.startActivity(intent);
			}
		});
	}

}
