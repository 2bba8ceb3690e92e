/*
 * Carries one fund's detail values as plain String fields. Each getter returns the stored value,
 * which is null until set, and each setter replaces it. The class is neither Serializable nor a
 * shared instance, so callers create their own objects with new. toString prints every field
 * except productcode, in an order different from the declarations.
 */
package com.dalrilor.base.api.model;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every field starts
 * as null.
 */
public class Asset_FunddetailsModel {
    /**
     * The only field that toString leaves out.
     */
    private String productcode;
    private String productname;
    /**
     * The status fields here and below are free strings; no set of allowed values is checked in
     * this class.
     */
    private String buystatus;
    /**
     * Declared with an extra space before the name, which does not change the field; it is printed
     * near the end of toString.
     */
    private String  bidfee1;
    /**
     * Held as text with no date format enforced; the same holds for founddate, payday,
     * zl_rate_date and mstar_rate_date.
     */
    private String  valuedate;
    private String fundtype;
    private String fundstyle;
    private String cailinitype;
    private String cailinilevel;
    /**
     * Values such as netvalue and cumvalue are strings, so any arithmetic or comparison needs
     * parsing, and nothing here parses them.
     */
    private String netvalue;
    private String cumvalue;
    /**
     * The rate fields through foundrate are strings too, so sorting them as text puts "10" before
     * "9".
     */
    private String dayrate;
    private String weekrate;
    private String monthrate;
    private String seasonrate;
    private String semesterrate;
    private String yearrate;
    private String thisyearrate;
    private String threeyearrate;
    private String foundrate;
    /**
     * fee and zlfee are stored separately, and this class does no arithmetic between them.
     */
    private String fee;
    private String zlfee;
    private String redstatus;
    private String mipstatus;
    private String tenthouunitincm;
    private String yearyld;
    private String managername;
    private String trusteename;
    private String managers;
    /**
     * Minimum amounts as text; the setter accepts any string, including an empty or non-numeric
     * one.
     */
    private String minsubamt;
    private String minredamt;
    private String risklevel;
    private String payday;
    /**
     * A count held as text, like fundsize below.
     */
    private String buycount;
    private String founddate;
    private String fundsize;
    /**
     * Free text; no length limit is applied here.
     */
    private String investtarget;
    private String riskprofchar;
    private String managefee;
    private String trusteefee;
    private String salefee;
    private String redfee;
    //业绩分析
    private String invststyle; 
    /**
     * Fields from here to mstar_rate_date follow the performance analysis comment, and their
     * accessors keep the underscores, as in getZl_profits.
     */
    private String zl_profits;
    private String zl_risk_rate;
    private String zl_invst_advice;
    private String zl_rate_date;
    /**
     * mstar_rate and mstar_rate_date are separate strings, and nothing links a rate to its date
     * beyond the two being set together.
     */
    private String mstar_rate;
    private String mstar_rate_date;
    
	/**
	 * Returns the stored reference unchanged, so a field that was never set gives null, not an
	 * empty string.
	 */
	public String getProductcode() {
		return productcode;
	}
	/**
	 * Setters store the argument as given, including null, with no trimming or validation.
	 */
	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}
	
	/**
	 * Accessor order does not follow field order: valuedate and bidfee1 come right after
	 * productcode, and the rest follow the declarations.
	 */
	public String getValuedate() {
		return valuedate;
	}
	public void setValuedate(String valuedate) {
		this.valuedate = valuedate;
	}
	public String getBidfee1() {
		return bidfee1;
	}
	public void setBidfee1(String bidfee1) {
		this.bidfee1 = bidfee1;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getFundtype() {
		return fundtype;
	}
	public void setFundtype(String fundtype) {
		this.fundtype = fundtype;
	}
	public String getFundstyle() {
		return fundstyle;
	}
	public void setFundstyle(String fundstyle) {
		this.fundstyle = fundstyle;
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
	public String getNetvalue() {
		return netvalue;
	}
	public void setNetvalue(String netvalue) {
		this.netvalue = netvalue;
	}
	public String getCumvalue() {
		return cumvalue;
	}
	public void setCumvalue(String cumvalue) {
		this.cumvalue = cumvalue;
	}
	public String getDayrate() {
		return dayrate;
	}
	public void setDayrate(String dayrate) {
		this.dayrate = dayrate;
	}
	public String getWeekrate() {
		return weekrate;
	}
	public void setWeekrate(String weekrate) {
		this.weekrate = weekrate;
	}
	public String getMonthrate() {
		return monthrate;
	}
	public void setMonthrate(String monthrate) {
		this.monthrate = monthrate;
	}
	public String getSeasonrate() {
		return seasonrate;
	}
	public void setSeasonrate(String seasonrate) {
		this.seasonrate = seasonrate;
	}
	public String getSemesterrate() {
		return semesterrate;
	}
	public void setSemesterrate(String semesterrate) {
		this.semesterrate = semesterrate;
	}
	public String getYearrate() {
		return yearrate;
	}
	public void setYearrate(String yearrate) {
		this.yearrate = yearrate;
	}
	public String getThisyearrate() {
		return thisyearrate;
	}
	public void setThisyearrate(String thisyearrate) {
		this.thisyearrate = thisyearrate;
	}
	public String getThreeyearrate() {
		return threeyearrate;
	}
	public void setThreeyearrate(String threeyearrate) {
		this.threeyearrate = threeyearrate;
	}
	public String getFoundrate() {
		return foundrate;
	}
	public void setFoundrate(String foundrate) {
		this.foundrate = foundrate;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getZlfee() {
		return zlfee;
	}
	public void setZlfee(String zlfee) {
		this.zlfee = zlfee;
	}
	public String getBuystatus() {
		return buystatus;
	}
	public void setBuystatus(String buystatus) {
		this.buystatus = buystatus;
	}
	public String getRedstatus() {
		return redstatus;
	}
	public void setRedstatus(String redstatus) {
		this.redstatus = redstatus;
	}
	public String getMipstatus() {
		return mipstatus;
	}
	public void setMipstatus(String mipstatus) {
		this.mipstatus = mipstatus;
	}
	public String getTenthouunitincm() {
		return tenthouunitincm;
	}
	public void setTenthouunitincm(String tenthouunitincm) {
		this.tenthouunitincm = tenthouunitincm;
	}
	public String getYearyld() {
		return yearyld;
	}
	public void setYearyld(String yearyld) {
		this.yearyld = yearyld;
	}
	public String getManagername() {
		return managername;
	}
	public void setManagername(String managername) {
		this.managername = managername;
	}
	public String getTrusteename() {
		return trusteename;
	}
	public void setTrusteename(String trusteename) {
		this.trusteename = trusteename;
	}
	public String getManagers() {
		return managers;
	}
	public void setManagers(String managers) {
		this.managers = managers;
	}
	public String getMinsubamt() {
		return minsubamt;
	}
	public void setMinsubamt(String minsubamt) {
		this.minsubamt = minsubamt;
	}
	public String getMinredamt() {
		return minredamt;
	}
	public void setMinredamt(String minredamt) {
		this.minredamt = minredamt;
	}
	public String getRisklevel() {
		return risklevel;
	}
	public void setRisklevel(String risklevel) {
		this.risklevel = risklevel;
	}
	public String getPayday() {
		return payday;
	}
	public void setPayday(String payday) {
		this.payday = payday;
	}
	public String getBuycount() {
		return buycount;
	}
	public void setBuycount(String buycount) {
		this.buycount = buycount;
	}
	public String getFounddate() {
		return founddate;
	}
	public void setFounddate(String founddate) {
		this.founddate = founddate;
	}
	public String getFundsize() {
		return fundsize;
	}
	public void setFundsize(String fundsize) {
		this.fundsize = fundsize;
	}
	public String getInvesttarget() {
		return investtarget;
	}
	public void setInvesttarget(String investtarget) {
		this.investtarget = investtarget;
	}
	public String getRiskprofchar() {
		return riskprofchar;
	}
	public void setRiskprofchar(String riskprofchar) {
		this.riskprofchar = riskprofchar;
	}
	public String getManagefee() {
		return managefee;
	}
	public void setManagefee(String managefee) {
		this.managefee = managefee;
	}
	public String getTrusteefee() {
		return trusteefee;
	}
	public void setTrusteefee(String trusteefee) {
		this.trusteefee = trusteefee;
	}
	public String getSalefee() {
		return salefee;
	}
	public void setSalefee(String salefee) {
		this.salefee = salefee;
	}
	public String getRedfee() {
		return redfee;
	}
	public void setRedfee(String redfee) {
		this.redfee = redfee;
	}
	public String getInvststyle() {
		return invststyle;
	}
	public void setInvststyle(String invststyle) {
		this.invststyle = invststyle;
	}
	public String getZl_profits() {
		return zl_profits;
	}
	public void setZl_profits(String zl_profits) {
		this.zl_profits = zl_profits;
	}
	public String getZl_risk_rate() {
		return zl_risk_rate;
	}
	public void setZl_risk_rate(String zl_risk_rate) {
		this.zl_risk_rate = zl_risk_rate;
	}
	public String getZl_invst_advice() {
		return zl_invst_advice;
	}
	public void setZl_invst_advice(String zl_invst_advice) {
		this.zl_invst_advice = zl_invst_advice;
	}
	public String getZl_rate_date() {
		return zl_rate_date;
	}
	public void setZl_rate_date(String zl_rate_date) {
		this.zl_rate_date = zl_rate_date;
	}
	public String getMstar_rate() {
		return mstar_rate;
	}
	public void setMstar_rate(String mstar_rate) {
		this.mstar_rate = mstar_rate;
	}
	public String getMstar_rate_date() {
		return mstar_rate_date;
	}
	public void setMstar_rate_date(String mstar_rate_date) {
		this.mstar_rate_date = mstar_rate_date;
	}
	/**
	 * The label text is Asset_detailsModel, and unset fields print as null, so a new object starts
	 * "Asset_detailsModel [productname=null, fundtype=null".
	 */
	@Override
	public String toString() {
		// bidfee1 and valuedate are printed last even though they are declared near the top.
		return "Asset_detailsModel [productname=" + productname
				+ ", fundtype=" + fundtype + ", fundstyle=" + fundstyle
				+ ", cailinitype=" + cailinitype + ", cailinilevel="
				+ cailinilevel + ", netvalue=" + netvalue + ", cumvalue="
				+ cumvalue + ", dayrate=" + dayrate + ", weekrate=" + weekrate
				+ ", monthrate=" + monthrate + ", seasonrate=" + seasonrate
				+ ", semesterrate=" + semesterrate + ", yearrate=" + yearrate
				+ ", thisyearrate=" + thisyearrate + ", threeyearrate="
				+ threeyearrate + ", foundrate=" + foundrate + ", fee=" + fee
				+ ", zlfee=" + zlfee + ", buystatus=" + buystatus
				+ ", redstatus=" + redstatus + ", mipstatus=" + mipstatus
				+ ", tenthouunitincm=" + tenthouunitincm + ", yearyld="
				+ yearyld + ", managername=" + managername + ", trusteename="
				+ trusteename + ", managers=" + managers + ", minsubamt="
				+ minsubamt + ", minredamt=" + minredamt + ", risklevel="
				+ risklevel + ", payday=" + payday + ", buycount=" + buycount
				+ ", founddate=" + founddate + ", fundsize=" + fundsize
				+ ", investtarget=" + investtarget + ", riskprofchar="
				+ riskprofchar + ", managefee=" + managefee
				+ ", trusteefee=" + trusteefee + ", salefee=" + salefee
				+ ", redfee=" + redfee + ", invststyle=" + invststyle
				+ ", zl_profits=" + zl_profits + ", zl_risk_rate="
				+ zl_risk_rate + ", zl_invst_advice=" + zl_invst_advice
				+ ", zl_rate_date=" + zl_rate_date + ", mstar_rate="
				+ mstar_rate + ", mstar_rate_date=" + mstar_rate_date
				+ ", bidfee1=" + bidfee1 + ", valuedate=" + valuedate + "]";
	}

    
}
