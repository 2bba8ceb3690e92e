/*
 * A process-wide holder for the last parsed message list, created on the first call to
 * getInstance.
 */
package com.dalrilor.views.api.model;

import com.dalrilor.base.model.gson.DataEntity;

import java.util.List;

/**
 * The last message list UserMessagePost parsed, held for the process.
 */
public class ListMessageModel {
	private static ListMessageModel instance;
	private List<DataEntity> list;

	/**
	 * The same instance is returned for the life of the process, so the list set here stays
	 * visible to every caller until it is replaced.
	 */
	public static ListMessageModel getInstance() {
		if (instance == null) {
			instance = new ListMessageModel();
		}
		return instance;
	}

	public void setList(List<DataEntity> list) {
		this.list = list;
	}
}
