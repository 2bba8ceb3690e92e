/*
 * Lazily created shared holder for one simpleplan String; clear() drops the shared instance, so
 * the next getInstance returns a new, empty one.
 */
package com.dalrilor.views.api.model;

public class StringdictModel {
	private static StringdictModel model;
	public static StringdictModel getInstance() {
		if (model == null) {
			model = new StringdictModel();
		}
		return model;
	}

	private String simpleplan;

	public String getSimpleplan() {
		return simpleplan;
	}

	public void setSimpleplan(String simpleplan) {
		this.simpleplan = simpleplan;
	}

	
	public void clear() {
		model = null;
	}
}
