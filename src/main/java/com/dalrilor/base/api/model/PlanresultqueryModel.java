/*
 * Shared holder for one plan result, made of three parts. The first is a check time, a plan amount
 * factor, the planned split over cash, money fund, insurance, fixed-income, equity and other
 * investments, and the highest risk rate, all as strings. The others are the pre-plan holdings, a
 * list of ActionModel entries and a list of PlanexplainModel notes. getInstance returns one object
 * until clear resets it.
 */
package com.dalrilor.base.api.model;

import java.util.List;

public class PlanresultqueryModel {
	private String checktime;// 数据最后检查投资标的时间
	private String planamount;// 规划金额因子
	private String cash;// 现金
	private String moneyfund;// 货币基金
	private String insurance;// 保险

	private String fixedincomeinvest;// 固收类投资
	private String equityinvest;// 权益类投资
	private String otherinvest;// 其他投资
	private String maxriskrate;// 最终组合中最大风险等级
	
	/**
	 * Has the same categories as the planned split except insurance. A before-and-after comparison
	 * therefore finds no insurance value on this side.
	 */
	private OriginalinvestsModel originalinvests;//规划前投资明细
	
	/**
	 * ActionModel list, replaced as a whole by setActions and handed back as the same list
	 * reference by getActions.
	 */
	private List<ActionModel> actions;
	private List<PlanexplainModel> explain;//规划说明
	
	
	private static PlanresultqueryModel model;
	/**
	 * Builds the object only when the static field is null; every later call returns that same
	 * object.
	 */
	public static PlanresultqueryModel getInstance() {
		if(model == null){
			model = new PlanresultqueryModel();
		}
		return model;
	}
	
	/**
	 * Nulls the shared static reference, so the next getInstance builds a new object with every
	 * field null. Code still holding the old object keeps its data.
	 */
	public void clear(){
		this.model = null;
	}
	
	public OriginalinvestsModel getOriginalinvests() {
		return originalinvests;
	}
	public void setOriginalinvests(OriginalinvestsModel originalinvests) {
		this.originalinvests = originalinvests;
	}
	public String getChecktime() {
		return checktime;
	}

	public void setChecktime(String checktime) {
		this.checktime = checktime;
	}

	public String getPlanamount() {
		return planamount;
	}

	public void setPlanamount(String planamount) {
		this.planamount = planamount;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getMoneyfund() {
		return moneyfund;
	}

	public void setMoneyfund(String moneyfund) {
		this.moneyfund = moneyfund;
	}

	public String getInsurance() {
		return insurance;
	}

	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}

	public String getFixedincomeinvest() {
		return fixedincomeinvest;
	}

	public void setFixedincomeinvest(String fixedincomeinvest) {
		this.fixedincomeinvest = fixedincomeinvest;
	}

	public String getEquityinvest() {
		return equityinvest;
	}

	public void setEquityinvest(String equityinvest) {
		this.equityinvest = equityinvest;
	}

	public String getOtherinvest() {
		return otherinvest;
	}

	public void setOtherinvest(String otherinvest) {
		this.otherinvest = otherinvest;
	}

	public String getMaxriskrate() {
		return maxriskrate;
	}

	public void setMaxriskrate(String maxriskrate) {
		this.maxriskrate = maxriskrate;
	}

	public List<ActionModel> getActions() {
		return actions;
	}

	public void setActions(List<ActionModel> actions) {
		this.actions = actions;
	}

	public List<PlanexplainModel> getExplain() {
		return explain;
	}

	public void setExplain(List<PlanexplainModel> explain) {
		this.explain = explain;
	}
	
}
