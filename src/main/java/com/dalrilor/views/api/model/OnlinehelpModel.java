/*
 * Keeps one shared set of help content: share and fund-share text maps, numbered tips, a help
 * phone string, help entries and conditions. getInstance creates the object on its first call and
 * returns that same object afterwards; clear() drops the shared reference so the next getInstance
 * starts from an empty object.
 */
package com.dalrilor.views.api.model;

import java.util.HashMap;
import java.util.List;

public class OnlinehelpModel {

	private static OnlinehelpModel model;
	
	
	
	public static OnlinehelpModel getInstance() {
		if (model == null) {
			model = new OnlinehelpModel();
		}
		return model;
	}
	
	private HashMap<String, String> share;
	private HashMap<String, String> fundshare;
	/**
	 * Keys are Integers and HashMap keeps no order, so showing tips in sequence means sorting the
	 * keys or looking each one up.
	 */
	private HashMap<Integer, String> tips;
	private String helpphone;
	private List<HelpModel> help;
	
	public HashMap<String, String> getShare() {
		return share;
	}
	public void setShare(HashMap<String, String> share) {
		this.share = share;
	}
	public HashMap<String, String> getFundshare() {
		return fundshare;
	}
	public void setFundshare(HashMap<String, String> fundshare) {
		this.fundshare = fundshare;
	}
	public HashMap<Integer, String> getTips() {
		return tips;
	}
	public void setTips(HashMap<Integer, String> tips) {
		this.tips = tips;
	}
	public String getHelpphone() {
		return helpphone;
	}
	public void setHelpphone(String helpphone) {
		this.helpphone = helpphone;
	}
	public List<HelpModel> getHelp() {
		return help;
	}
	public void setHelp(List<HelpModel> help) {
		this.help = help;
	}


	private List<ConditionsModel> conditions;
	
	public List<ConditionsModel> getConditions() {
		return conditions;
	}
	public void setConditions(List<ConditionsModel> conditions) {
		this.conditions = conditions;
	}
	
	/**
	 * Only the static reference is dropped; this object's fields keep their values for any caller
	 * still holding it.
	 */
	public void clear() {
		model = null;
	}
}
