/*
 * One page of a column's article list: the column's name and icon, a total count, and the rows of
 * that page.
 */
package com.dalrilor.views.api.model;

import java.util.List;

/**
 * One page of a column's article list (CatPost, action=alist).
 */
public class ArticleModel {
	private String catname;
	private String icon;
	/**
	 * The count is kept as text; parse it before comparing it with the size of articleNode.
	 */
	private String count;
	/**
	 * Stays null until set, so callers should check it before iterating.
	 */
	private List<ArticleNodeModel> articleNode;

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<ArticleNodeModel> getArticleNode() {
		return articleNode;
	}

	public void setArticleNode(List<ArticleNodeModel> articleNode) {
		this.articleNode = articleNode;
	}
}
