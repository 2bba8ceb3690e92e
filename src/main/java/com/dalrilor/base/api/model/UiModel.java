/*
 * Shared holder for UI data: lists of IndexPkModel, AssettypesModel, AccounttypesModel,
 * OptionsModle and UI_LinksModel items. It also holds Planed, UnPlaned, Verified, UnVerified,
 * AccountS and Achievement objects, a UIAccountmngModel, two lists of MarketingTypeOneItemModel
 * maps and a liststyle string. Unlike the other shared holders here, it exposes its static
 * instance directly. getInstance creates it lazily, getModel returns it without creating it, and
 * setModel replaces it. toString prints every instance field.
 */
package com.dalrilor.base.api.model;

import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.dalrilor.base.model.gson.UI_LinksModel;

import java.util.List;
import java.util.Map;

public class UiModel {
	private List<IndexPkModel> indexPkList;//理财指数变化
	private List<AssettypesModel> assettypes;
	private List<AccounttypesModel> accounttypes;
	private List<OptionsModle> optionsList;
	private Planed planed;
	private UnPlaned unPlaned;
	private Verified verified;
	private UnVerified unVerified;
	private AccountS accountS;
	private Achievement achievement;
	/**
	 * Kept separate from accounttypes, and nothing here derives one from the other, so each must
	 * be set on its own.
	 */
	private List<AccounttypesModel> nohidenaccounttypes;//非隐藏账户
	private List<UI_LinksModel> links;
	private UIAccountmngModel accountmng;
	/**
	 * Each list element maps String keys to MarketingTypeOneItemModel. links4 has the same shape
	 * and is set and read independently.
	 */
	private List<Map<String, MarketingTypeOneItemModel>> links3;
	private List<Map<String, MarketingTypeOneItemModel>> links4;
	/**
	 * Because this is a String, checking for "1" or "0" needs equals rather than ==.
	 */
	private String liststyle;	//1不满足9宫格，0满足9宫格
	private static UiModel model;
	/**
	 * Builds a new object only when the static field is null, for example on first use or after
	 * setModel(null).
	 */
	public static UiModel getInstance() {
		if(model == null){
			model = new UiModel();
		}
		return model;
	}
	/**
	 * Returns the static instance without creating it. The result is null before the first
	 * getInstance call, or after setModel(null).
	 */
	public static UiModel getModel() {
		return model;
	}
	/**
	 * Replaces the shared instance outright. Passing another object makes every later getInstance
	 * return it, and passing null makes the next getInstance build a new, empty one.
	 */
	public static void setModel(UiModel model) {
		UiModel.model = model;
	}
	public List<UI_LinksModel> getLinks() {
		return links;
	}
	public void setLinks(List<UI_LinksModel> links) {
		this.links = links;
	}
	public List<AccounttypesModel> getNohidenaccounttypes() {
		return nohidenaccounttypes;
	}
	public void setNohidenaccounttypes(
			List<AccounttypesModel> nohidenaccounttypes) {
		this.nohidenaccounttypes = nohidenaccounttypes;
	}
	public Planed getPlaned() {
		return planed;
	}
	public void setPlaned(Planed planed) {
		this.planed = planed;
	}
	public UnPlaned getUnPlaned() {
		return unPlaned;
	}
	public void setUnPlaned(UnPlaned unPlaned) {
		this.unPlaned = unPlaned;
	}
	public Verified getVerified() {
		return verified;
	}
	public void setVerified(Verified verified) {
		this.verified = verified;
	}
	public UnVerified getUnVerified() {
		return unVerified;
	}
	public void setUnVerified(UnVerified unVerified) {
		this.unVerified = unVerified;
	}
	public AccountS getAccountS() {
		return accountS;
	}
	public void setAccountS(AccountS accountS) {
		this.accountS = accountS;
	}
	public Achievement getAchievement() {
		return achievement;
	}
	public void setAchievement(Achievement achievement) {
		this.achievement = achievement;
	}
	public String getListstyle() {
		return liststyle;
	}
	public void setListstyle(String liststyle) {
		this.liststyle = liststyle;
	}
	public List<AssettypesModel> getAssettypes() {
		return assettypes;
	}
	public void setAssettypes(List<AssettypesModel> assettypes) {
		this.assettypes = assettypes;
	}
	public List<AccounttypesModel> getAccounttypes() {
		return accounttypes;
	}
	public void setAccounttypes(List<AccounttypesModel> accounttypes) {
		this.accounttypes = accounttypes;
	}
	public List<OptionsModle> getOptionsList() {
		return optionsList;
	}
	public void setOptionsList(List<OptionsModle> optionsList) {
		this.optionsList = optionsList;
	}
	public List<IndexPkModel> getIndexPkList() {
		return indexPkList;
	}
	public void setIndexPkList(List<IndexPkModel> indexPkList) {
		this.indexPkList = indexPkList;
	}
	public UIAccountmngModel getAccountmng() {
		return accountmng;
	}
	public void setAccountmng(UIAccountmngModel accountmng) {
		this.accountmng = accountmng;
	}
	
	public List<Map<String, MarketingTypeOneItemModel>> getLinks3() {
		return links3;
	}
	public void setLinks3(List<Map<String, MarketingTypeOneItemModel>> links3) {
		this.links3 = links3;
	}
	public List<Map<String, MarketingTypeOneItemModel>> getLinks4() {
		return links4;
	}
	public void setLinks4(List<Map<String, MarketingTypeOneItemModel>> links4) {
		this.links4 = links4;
	}
	@Override
	public String toString() {
		// Concatenates every instance field in declaration order. Nested objects and lists print
		// through their own toString, and null fields print as null.
		return "UiModel [indexPkList=" + indexPkList + ", assettypes="
				+ assettypes + ", accounttypes=" + accounttypes
				+ ", optionsList=" + optionsList + ", planed=" + planed
				+ ", unPlaned=" + unPlaned + ", verified=" + verified
				+ ", unVerified=" + unVerified + ", accountS=" + accountS
				+ ", achievement=" + achievement + ", nohidenaccounttypes="
				+ nohidenaccounttypes + ", links=" + links + ", accountmng="
				+ accountmng + ", links3=" + links3 + ", links4=" + links4
				+ ", liststyle=" + liststyle + "]";
	}
	
	
	
}
