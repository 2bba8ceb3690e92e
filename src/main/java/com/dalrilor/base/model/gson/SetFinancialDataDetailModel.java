/*
 * A detail link with a display name and the ObjectModel that says which page to open.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;

/**
 * 详情链接 {name, object}
 */
public class SetFinancialDataDetailModel implements Serializable {

	private String name;
	private ObjectModel object;

	public String getName() {
		return name;
	}

	public ObjectModel getObject() {
		return object;
	}

}
