/*
 * A column in the article category tree, with id, display name, icon and a list of its child
 * columns of the same type.
 */
package com.dalrilor.views.api.model;

import java.util.List;

/**
 * A column of articles (CatPost, mod=portal action=cat); children are parsed one level deep.
 */
public class CatModel {
	/**
	 * The column id is a string, so compare it with equals, not ==.
	 */
	private String catid;
	private String catName;
	private String icon;
	/**
	 * Children use the same class, so a child's own childrenList may be null or empty.
	 */
	private List<CatModel> childrenList;

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public List<CatModel> getChildrenList() {
		return childrenList;
	}

	public void setChildrenList(List<CatModel> childrenList) {
		this.childrenList = childrenList;
	}
}
