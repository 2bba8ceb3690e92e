/*
 * Flat Gson target that holds fields named for product attributes, for trade records, for a start
 * and end time and for an action pair. Any key missing from a given JSON object leaves its field
 * at the default value. No field carries @SerializedName, so renaming a field changes the key it
 * reads. Nested data comes in through object and keys, which Gson builds from their own classes.
 * Getters and setters only store and return references.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;
import java.util.List;

public class ProductDetailsModel implements Serializable {
	/**
	 * Several of these names also appear in SetFinancialDataModel, so a JSON object shaped for
	 * either class fills the shared fields in both.
	 */
	private String productname;
	private String fundtype;
	private String buytplus;
	private String redeemtplus;
	private String cailinitype;
	private String cailinilevel;
	/**
	 * Amounts, fees and rates arrive as text: a JSON number such as 1000 is stored as "1000", so
	 * any arithmetic needs an explicit parse that also copes with null or an empty string.
	 */
	private String minamount;
	private String zlfee;
	private String earning;
	private String producttype;
	private String trusteename;
	private String totalamount;
	private String fee;
	private String tenthouunitincm;
	private String netvalue;
	private String buycount;
	private String yearrate;
	private String period;
	private String balance;
	private String progressrate;
	private String progress;
	private String productcode;
	private String perioddata;
	/**
	 * Null when the key is absent, while an empty JSON array gives keys an empty list rather than
	 * null, so callers need both checks.
	 */
	private ObjectModel object;
	private List<ProductDetailsKeysModel> keys;
	/**
	 * Each trade classifier comes as parallel strings (tradetype, tradetype_type, tradetypevalue;
	 * status, status_type, statusvalue), and nothing in this class keeps them consistent with one
	 * another.
	 */
	private String tradetime;
	private String tradetype;
	private String status;
	private String statusvalue;
	private String tradefee;
	private String paymethod;
	private String tradeno;
	private String units;
	private String amount;
	/**
	 * Underscored field names are also the JSON keys, and the accessors keep the underscores, as
	 * in getRed_account_time.
	 */
	private String confirmtime;// 确认时间
	private String red_account_time;// 回款时间
	private String think_confirmdate;// 首次到账时间
	private String status_type;// 交易状态关键识别值
	private String tradetype_type;// 交易类型关键识别值
	private String errorreason;

	private String tradetypevalue;
	/**
	 * Primitive longs: a missing or null key leaves them at 0, so a record without "starttime"
	 * gives getStarttime() == 0, which cannot be told apart from a real zero.
	 */
	private long starttime;
	private long endtime;

	/**
	 * action and actionname are independent strings; reading one gives no guarantee that the other
	 * is set.
	 */
	private String action;
	private String actionname;

	public String getFundtype() {
		return fundtype;
	}

	public void setFundtype(String fundtype) {
		this.fundtype = fundtype;
	}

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

	public String getBuytplus() {
		return buytplus;
	}

	public void setBuytplus(String buytplus) {
		this.buytplus = buytplus;
	}

	public String getRedeemtplus() {
		return redeemtplus;
	}

	public void setRedeemtplus(String redeemtplus) {
		this.redeemtplus = redeemtplus;
	}

	public String getCailinitype() {
		return cailinitype;
	}

	public void setCailinitype(String cailinitype) {
		this.cailinitype = cailinitype;
	}

	public String getCailinilevel() {
		return cailinilevel;
	}

	public void setCailinilevel(String cailinilevel) {
		this.cailinilevel = cailinilevel;
	}

	public String getMinamount() {
		return minamount;
	}

	public void setMinamount(String minamount) {
		this.minamount = minamount;
	}

	public String getZlfee() {
		return zlfee;
	}

	public void setZlfee(String zlfee) {
		this.zlfee = zlfee;
	}

	public String getEarning() {
		return earning;
	}

	public void setEarning(String earning) {
		this.earning = earning;
	}

	public String getProducttype() {
		return producttype;
	}

	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getTrusteename() {
		return trusteename;
	}

	public void setTrusteename(String trusteename) {
		this.trusteename = trusteename;
	}

	public String getNetvalue() {
		return netvalue;
	}

	public void setNetvalue(String netvalue) {
		this.netvalue = netvalue;
	}

	public String getTenthouunitincm() {
		return tenthouunitincm;
	}

	public void setTenthouunitincm(String tenthouunitincm) {
		this.tenthouunitincm = tenthouunitincm;
	}

	public String getBuycount() {
		return buycount;
	}

	public void setBuycount(String buycount) {
		this.buycount = buycount;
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

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getTotalamount() {
		return totalamount;
	}

	public void setTotalamount(String totalamount) {
		this.totalamount = totalamount;
	}

	public String getProgressrate() {
		return progressrate;
	}

	public void setProgressrate(String progressrate) {
		this.progressrate = progressrate;
	}

	public String getPerioddata() {
		return perioddata;
	}

	public void setPerioddata(String perioddata) {
		this.perioddata = perioddata;
	}

	/**
	 * Returns the stored list itself, so a change the caller makes to it shows up in this model.
	 */
	public List<ProductDetailsKeysModel> getKeys() {
		return keys;
	}

	public void setKeys(List<ProductDetailsKeysModel> keys) {
		this.keys = keys;
	}

	public ObjectModel getObject() {
		return object;
	}

	public void setObject(ObjectModel object) {
		this.object = object;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTradetime() {
		return tradetime;
	}

	public void setTradetime(String tradetime) {
		this.tradetime = tradetime;
	}

	public String getTradetype() {
		return tradetype;
	}

	public void setTradetype(String tradetype) {
		this.tradetype = tradetype;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusvalue() {
		return statusvalue;
	}

	public void setStatusvalue(String statusvalue) {
		this.statusvalue = statusvalue;
	}

	public String getTradefee() {
		return tradefee;
	}

	public void setTradefee(String tradefee) {
		this.tradefee = tradefee;
	}

	public String getPaymethod() {
		return paymethod;
	}

	public void setPaymethod(String paymethod) {
		this.paymethod = paymethod;
	}

	public String getTradeno() {
		return tradeno;
	}

	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}

	public String getConfirmtime() {
		return confirmtime;
	}

	public void setConfirmtime(String confirmtime) {
		this.confirmtime = confirmtime;
	}

	public String getRed_account_time() {
		return red_account_time;
	}

	public void setRed_account_time(String red_account_time) {
		this.red_account_time = red_account_time;
	}

	public String getThink_confirmdate() {
		return think_confirmdate;
	}

	public void setThink_confirmdate(String think_confirmdate) {
		this.think_confirmdate = think_confirmdate;
	}

	public String getStatus_type() {
		return status_type;
	}

	public void setStatus_type(String status_type) {
		this.status_type = status_type;
	}

	public String getTradetype_type() {
		return tradetype_type;
	}

	public void setTradetype_type(String tradetype_type) {
		this.tradetype_type = tradetype_type;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getErrorreason() {
		return errorreason;
	}

	public void setErrorreason(String errorreason) {
		this.errorreason = errorreason;
	}

	public String getTradetypevalue() {
		return tradetypevalue;
	}

	public void setTradetypevalue(String tradetypevalue) {
		this.tradetypevalue = tradetypevalue;
	}

	public long getStarttime() {
		return starttime;
	}

	/**
	 * No check against endtime, so a start later than the end is stored as given.
	 */
	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public String getActionname() {
		return actionname;
	}

	public void setActionname(String actionname) {
		this.actionname = actionname;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
