/*
 * Wraps a list of RiskAssessmentModel entries behind plain accessors. There is no getInstance, so
 * callers create instances with new.
 */
package com.dalrilor.views.api.model;

import com.dalrilor.base.api.model.RiskAssessmentModel;

import java.util.List;

/**
 * 风险评估
 *
 */
public class ListRiskAssessmentModel {
	
	private static ListRiskAssessmentModel model;
	
	private List<RiskAssessmentModel> list;

	public List<RiskAssessmentModel> getList() {
		return list;
	}

	public void setList(List<RiskAssessmentModel> list) {
		this.list = list;
	}
}
