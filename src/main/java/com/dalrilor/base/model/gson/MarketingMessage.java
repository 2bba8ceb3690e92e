/*
 * Serializable pair of a DataEntity list and a TitleEntity, set and read through accessors; both
 * stay null until their setters run.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;
import java.util.List;

public class MarketingMessage implements Serializable {

	private List<DataEntity> data;
	private TitleEntity title;

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public void setTitle(TitleEntity title) {
		this.title = title;
	}

	public List<DataEntity> getData() {
		return data;
	}

	public TitleEntity getTitle() {
		return title;
	}
}
