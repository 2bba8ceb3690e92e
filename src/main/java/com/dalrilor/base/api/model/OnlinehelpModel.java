/*
 * Shared holder for help content: a list of HelpModel items, a help phone string, a list of
 * ConditionsModel entries, an Integer-keyed tips map and seven String-to-String share maps.
 * Callers get the one object through getInstance, fill it with setters and read it back. clear
 * drops the static reference, so the next getInstance starts from a new object whose fields are
 * all null.
 */
package com.dalrilor.base.api.model;

import java.util.HashMap;
import java.util.List;

public class OnlinehelpModel {
	private List<HelpModel> help;
	private String helpphone;
	private static OnlinehelpModel model;
	/**
	 * This is the only map keyed by Integer, so lookups need an int or Integer key. Every other
	 * map here uses String keys.
	 */
	private HashMap<Integer,String> tips;
	private HashMap<String, String> share;
	private HashMap<String,String> cpshare;
	private List<ConditionsModel> conditions;
	private HashMap<String,String> fundshare;
	private HashMap<String, String> stockshare;
	private HashMap<String, String> sharenew;
	private HashMap<String, String> subscribeshare;
	private HashMap<String, String> fundsharenew;
	
	/**
	 * Creates the object on the first call only, and returns that same object on every later call
	 * until clear runs.
	 */
	public static OnlinehelpModel getInstance() {
		if(model == null){
			model = new OnlinehelpModel();
		}
		return model;
	}
	
	public HashMap<String, String> getFundsharenew() {
		return fundsharenew;
	}
	public void setFundsharenew(HashMap<String, String> fundsharenew) {
		this.fundsharenew = fundsharenew;
	}
	public HashMap<String, String> getCpshare() {
		return cpshare;
	}

	public void setCpshare(HashMap<String, String> cpshare) {
		this.cpshare = cpshare;
	}

	public HashMap<String, String> getSubscribeshare() {
		return subscribeshare;
	}
	public void setSubscribeshare(HashMap<String, String> subscribeshare) {
		this.subscribeshare = subscribeshare;
	}
	public HashMap<String, String> getStockshare() {
		return stockshare;
	}
	public void setStockshare(HashMap<String, String> stockshare) {
		this.stockshare = stockshare;
	}
	public HashMap<String, String> getSharenew() {
		return sharenew;
	}

	public void setSharenew(HashMap<String, String> sharenew) {
		this.sharenew = sharenew;
	}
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

	public List<ConditionsModel> getConditions() {
		return conditions;
	}
	public void setConditions(List<ConditionsModel> conditions) {
		this.conditions = conditions;
	}
	/**
	 * Resets the static field even though it is reached through this. The object it is called on
	 * stays usable by anyone still holding it, but getInstance no longer returns it.
	 */
	public void clear(){
		this.model = null;
	}

}
