/*
 * Holds one risk-evaluation result as text fields plus a nested FutureItemModel, each set and read
 * through plain accessors with no logic.
 */
package com.dalrilor.views.api.model;

/**
 * 风险测评结果对象
 *
 */
public class EvaluationResultModel {

	private String riskpreferlevel;
	private String rate;
	private String explain;
	private String note;
	/**
	 * The nested model is held by reference and stays null until setFuture is called.
	 */
	private FutureItemModel future;


	public String getRiskpreferlevel() {
		return riskpreferlevel;
	}

	public void setRiskpreferlevel(String riskpreferlevel) {
		this.riskpreferlevel = riskpreferlevel;
	}

	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public FutureItemModel getFuture() {
		return future;
	}
	public void setFuture(FutureItemModel future) {
		this.future = future;
	}
}
