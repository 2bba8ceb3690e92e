/*
 * Binds a list of ArticleNodeModel rows to R.layout.core_article_item, recycling row views and
 * caching their three TextViews in a ViewHolder stored as the view's tag.
 */
package com.dalrilor.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.views.api.model.ArticleNodeModel;

import java.util.List;

/**
 * 展翅进阶文章列表适配器：每行显示标题、摘要和作者
 */
public class ShowWingArticleAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * getCount and getView read this list on every call, so changes to it show in the list once
	 * the adapter is notified.
	 */
	public List<ArticleNodeModel> list;

	public ShowWingArticleAdapter(Context context, List<ArticleNodeModel> list) {
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ArticleNodeModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an article when rows are inserted or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already carries its ViewHolder in its tag, so findViewById runs only
		// once per inflated row.
		if (convertView == null) {
			// Passing the parent with attachToRoot false keeps the row's layout params without
			// adding it to the ListView, which the adapter contract forbids.
			convertView = layoutInflater.inflate(R.layout.core_article_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ArticleNodeModel article = list.get(position);
		holder.title.setText(article.getTitle());
		holder.summary.setText(article.getSummary());
		holder.username.setText(article.getUsername());
		return convertView;
	}

	static class ViewHolder {
		private TextView title;
		private TextView summary;
		private TextView username;

		ViewHolder(View convertView) {
			title = (TextView) convertView.findViewById(R.id.article_title);
			summary = (TextView) convertView.findViewById(R.id.article_summary);
			username = (TextView) convertView.findViewById(R.id.article_username);
		}
	}
}
