/*
 * Wraps one typeName string, exposed only through getTypeName.
 */
package com.dalrilor.base.api.model;

public class StationTypeModel {

	private String typeName;

	public String getTypeName() {
		return typeName;
	}

}
