/*
 * Gson target for one financial product. Identity, rate, term and progress come in as strings, a
 * start and end time as longs, method and agreement as text, and details as a list of
 * SetFinancialDataDetailModel rows. Fields hold only what the JSON gave, and nothing here derives
 * progress or checks the times.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;
import java.util.List;

public class SetFinancialDataModel implements Serializable {
	/**
	 * These names match fields in ProductDetailsModel, so the same JSON object fills the shared
	 * fields of both classes.
	 */
	private String productcode;
	private String productname;
	private String yearrate;
	private String period;
	private String totalamount;
	private String progress;
	private String progressrate;
	private String perioddata;
	/**
	 * A missing or null key leaves these at 0: JSON with no "endtime" gives getEndtime() == 0, so
	 * a caller comparing times treats 0 as unset.
	 */
	private long starttime;
	private long endtime;
	private String repaymentmethod;
	private String method;
	private String agreement;
	private String extra;
	/**
	 * Null when the key is absent but an empty list for an empty JSON array, so callers need both
	 * checks before using the rows.
	 */
	private List<SetFinancialDataDetailModel> detail;

	public String getProductcode() {
		return productcode;
	}

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getYearrate() {
		return yearrate;
	}

	public void setYearrate(String yearrate) {
		this.yearrate = yearrate;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getTotalamount() {
		return totalamount;
	}

	public void setTotalamount(String totalamount) {
		this.totalamount = totalamount;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public long getStarttime() {
		return starttime;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public String getRepaymentmethod() {
		return repaymentmethod;
	}

	public void setRepaymentmethod(String repaymentmethod) {
		this.repaymentmethod = repaymentmethod;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getAgreement() {
		return agreement;
	}

	public void setAgreement(String agreement) {
		this.agreement = agreement;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getPerioddata() {
		return perioddata;
	}

	public void setPerioddata(String perioddata) {
		this.perioddata = perioddata;
	}

	public String getProgressrate() {
		return progressrate;
	}

	public void setProgressrate(String progressrate) {
		this.progressrate = progressrate;
	}

	public List<SetFinancialDataDetailModel> getDetail() {
		return detail;
	}

	public void setDetail(List<SetFinancialDataDetailModel> detail) {
		this.detail = detail;
	}

}
