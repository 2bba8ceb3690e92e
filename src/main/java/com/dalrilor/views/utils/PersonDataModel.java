/*
 * Lazily creates one shared PersonDataModel, stored statically and returned by the instance method
 * getInstance.
 */
package com.dalrilor.views.utils;

public class PersonDataModel {
	private static PersonDataModel model;
	
	public PersonDataModel getInstance() {
		if(model == null) {
			model = new PersonDataModel();
		}
		return model;
	}
}
