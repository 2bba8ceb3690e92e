/*
 * Sums the measured height of every adapter row, adds one divider per gap between rows and sets
 * the total as the ListView's layout height.
 */
package com.dalrilor.views.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 中的 ListView：按全部子项的高度设定其高度，使列表完整显示
 */
public class ListViewUtil {

	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Spec 0 means UNSPECIFIED with size 0, so each row reports its natural height; three
			// 50 px rows with a 2 px divider give 150 + 2 × 2 = 154.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
