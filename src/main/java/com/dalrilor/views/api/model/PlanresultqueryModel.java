/*
 * Keeps one shared plan result, reached through getInstance, which builds it on first use and
 * returns the same object afterwards. Its String fields hold a check time, a plan amount, a split
 * across cash, money fund, insurance, fixed income, equity and other products, and a maximum risk
 * rate, alongside an OriginalinvestsModel and lists of ActionModel and PlanexplainModel entries.
 * clear() drops the shared reference so the next getInstance hands out an empty object.
 */
package com.dalrilor.views.api.model;

import java.util.List;

public class PlanresultqueryModel {
	private static PlanresultqueryModel model;

	public static PlanresultqueryModel getInstance() {
		if (model == null) {
			model = new PlanresultqueryModel();
		}
		return model;
	}
	
	/**
	 * The old object is not emptied, so a caller that kept a reference from an earlier getInstance
	 * still sees its fields.
	 */
	public void clear() {
		model = null;
	}

	/**
	 * Null until setOriginalinvests is called, so readers of the original holdings need a null
	 * check.
	 */
	private OriginalinvestsModel originalinvests;
	public OriginalinvestsModel getOriginalinvests() {
		return originalinvests;
	}
	public void setOriginalinvests(OriginalinvestsModel originalinvests) {
		this.originalinvests = originalinvests;
	}
	
	
	private String checktime;//处理时间
	private String planamount;// 规划可投资金额
	private String cash;// 建议持有现金及活期存款
	private String moneyfund;// 建议持有货币性基金
	private String insurance;// 建议投资保险
 	private String fixedincomeinvest;// 建议投资固定收益类产品
	private String equityinvest;// 建议投资权益类产品
	private String otherinvest;// 建议投资其他产品
	/**
	 * Held as a String like the amounts, so no range is enforced here and the caller must parse
	 * it.
	 */
	private String maxriskrate;// 建议最大风险资产比例
	private List<ActionModel> actions;//规划配置
	private List<PlanexplainModel> explain;//规划详情
	
	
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
