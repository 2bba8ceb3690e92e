/*
 * Shared holder for a single string, simpleplan. getInstance returns the same object until clear
 * nulls the static reference.
 */
package com.dalrilor.base.api.model;

public class StringdictModel {
	private String simpleplan;
	public String getSimpleplan() {
		return simpleplan;
	}
	public void setSimpleplan(String simpleplan) {
		this.simpleplan = simpleplan;
	}
	private static StringdictModel model;
	public static StringdictModel getInstance() {
		if(model == null){
			model = new StringdictModel();
		}
		return model;
	}
	public void clear(){
		this.model = null;
	}
	
}
