/*
 * Holds one security's detail record as text: company identity and registration data, equity
 * counts, location and industry, rate and net value data, a day's price and volume figures,
 * auction and bid figures, display and sale settings, and a comma-separated quote string. Every
 * field is a String with no conversion or validation, so numeric values such as prices, equity and
 * volume are stored and returned exactly as text, and any arithmetic needs parsing by the caller.
 * Each field except stockdetails has a getter and setter that pass the value through unchanged,
 * and stockdetails has only a getter. toString joins the fields for logging.
 */
package com.dalrilor.base.api.model;

/**
 * An instance starts with every field null; nothing fills them on construction, so an unset field
 * shows as null in toString.
 */
public class Asset_StockdetailsModel {

	private String stocktype;
	
	private String company;
	
	private String fullcompany;
	
	private String englishname;
	
	private String registeraddress;
	
	private String shortcompany;
	
	private String listingdate;
	
	/**
	 * Equity counts are text in whatever form the setter received; no unit, scale or separator
	 * handling is applied here.
	 */
	private String totalequity;
	
	private String circulateequity;
	
	private String area;
	
	private String province;
	
	private String city;
	
	private String industry;
	
	private String website;
	
	/**
	 * dayrate, netvalue and valuedate are set independently, so nothing ties a rate or net value
	 * to the date it belongs to.
	 */
	private String dayrate;
	
	private String netvalue;
	
	private String valuedate;
	
	private String updatestockhistorytime;
	
	/**
	 * The day's price fields are separate strings with no cross-check, so an open or close price
	 * outside the given high and lowpreice values is kept as is.
	 */
	private String openprice;
	
	private String highprice;
	
	private String closeprice;
	
	private String volume;
	
	private String lastcloseprice;
	
	private String closeamount;
	
	/**
	 * Auction and bid prices and amounts are four unrelated strings; no amount is derived from a
	 * price here.
	 */
	private String auctionprice;	
	
	private String bidprice;

	private String bidamount;
	
	private String auctionamount;
	
	/**
	 * showstyle, saletype and buystatus are free text with no enforced set of allowed values, so
	 * callers comparing them must match the exact strings the source supplies.
	 */
	private String showstyle;
	
	private String lowpreice;
	
	private String productcode;
	
	private String saletype;
	
	private String buystatus;

	/**
	 * 行情串: 逗号分隔的实时行情字段 (开盘价、昨收、现价、最高、最低…日期、时间), DetailsActivity 按位置读取
	 */
	private String stockdetails;

	/**
	 * Returns the quote string unchanged; because the class declares no setter for it, a caller
	 * needing single quote values must split this string itself and check for null first.
	 */
	public String getStockdetails() {
		return stockdetails;
	}

	public String getStocktype() {
		return stocktype;
	}

	/**
	 * Every setter stores the given reference unchanged, including null or empty strings, with no
	 * trimming or validation.
	 */
	public void setStocktype(String stocktype) {
		this.stocktype = stocktype;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getFullcompany() {
		return fullcompany;
	}

	public void setFullcompany(String fullcompany) {
		this.fullcompany = fullcompany;
	}

	public String getEnglishname() {
		return englishname;
	}

	public void setEnglishname(String englishname) {
		this.englishname = englishname;
	}

	public String getRegisteraddress() {
		return registeraddress;
	}

	public void setRegisteraddress(String registeraddress) {
		this.registeraddress = registeraddress;
	}

	public String getShortcompany() {
		return shortcompany;
	}

	public void setShortcompany(String shortcompany) {
		this.shortcompany = shortcompany;
	}

	public String getListingdate() {
		return listingdate;
	}

	public void setListingdate(String listingdate) {
		this.listingdate = listingdate;
	}

	public String getTotalequity() {
		return totalequity;
	}

	public void setTotalequity(String totalequity) {
		this.totalequity = totalequity;
	}

	public String getCirculateequity() {
		return circulateequity;
	}

	public void setCirculateequity(String circulateequity) {
		this.circulateequity = circulateequity;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getDayrate() {
		return dayrate;
	}

	public void setDayrate(String dayrate) {
		this.dayrate = dayrate;
	}

	public String getNetvalue() {
		return netvalue;
	}

	public void setNetvalue(String netvalue) {
		this.netvalue = netvalue;
	}

	public String getValuedate() {
		return valuedate;
	}

	public void setValuedate(String valuedate) {
		this.valuedate = valuedate;
	}

	public String getUpdatestockhistorytime() {
		return updatestockhistorytime;
	}

	public void setUpdatestockhistorytime(String updatestockhistorytime) {
		this.updatestockhistorytime = updatestockhistorytime;
	}

	public String getOpenprice() {
		return openprice;
	}

	public void setOpenprice(String openprice) {
		this.openprice = openprice;
	}

	public String getHighprice() {
		return highprice;
	}

	public void setHighprice(String highprice) {
		this.highprice = highprice;
	}

	public String getCloseprice() {
		return closeprice;
	}

	public void setCloseprice(String closeprice) {
		this.closeprice = closeprice;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getLastcloseprice() {
		return lastcloseprice;
	}

	public void setLastcloseprice(String lastcloseprice) {
		this.lastcloseprice = lastcloseprice;
	}

	public String getCloseamount() {
		return closeamount;
	}

	public void setCloseamount(String closeamount) {
		this.closeamount = closeamount;
	}

	public String getAuctionprice() {
		return auctionprice;
	}

	public void setAuctionprice(String auctionprice) {
		this.auctionprice = auctionprice;
	}

	public String getBidprice() {
		return bidprice;
	}

	public void setBidprice(String bidprice) {
		this.bidprice = bidprice;
	}

	public String getBidamount() {
		return bidamount;
	}

	public void setBidamount(String bidamount) {
		this.bidamount = bidamount;
	}

	public String getAuctionamount() {
		return auctionamount;
	}

	public void setAuctionamount(String auctionamount) {
		this.auctionamount = auctionamount;
	}

	public String getShowstyle() {
		return showstyle;
	}

	public void setShowstyle(String showstyle) {
		this.showstyle = showstyle;
	}

	public String getLowpreice() {
		return lowpreice;
	}

	public void setLowpreice(String lowpreice) {
		this.lowpreice = lowpreice;
	}

	public String getProductcode() {
		return productcode;
	}

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public String getSaletype() {
		return saletype;
	}

	public void setSaletype(String saletype) {
		this.saletype = saletype;
	}

	public String getBuystatus() {
		return buystatus;
	}

	public void setBuystatus(String buystatus) {
		this.buystatus = buystatus;
	}

	@Override
	public String toString() {
		// Joins the fields in declaration order as name=value pairs inside brackets; string
		// concatenation turns each null into the text null.
		return "Asset_FunddetailsModel [stocktype=" + stocktype + ", company="
				+ company + ", fullcompany=" + fullcompany + ", englishname="
				+ englishname + ", registeraddress=" + registeraddress
				+ ", shortcompany=" + shortcompany + ", listingdate="
				+ listingdate + ", totalequity=" + totalequity
				+ ", circulateequity=" + circulateequity + ", area=" + area
				+ ", province=" + province + ", city=" + city + ", industry="
				+ industry + ", website=" + website + ", dayrate=" + dayrate
				+ ", netvalue=" + netvalue + ", valuedate=" + valuedate
				+ ", updatestockhistorytime=" + updatestockhistorytime
				+ ", openprice=" + openprice + ", highprice=" + highprice
				+ ", closeprice=" + closeprice + ", volume=" + volume
				+ ", lastcloseprice=" + lastcloseprice + ", closeamount="
				+ closeamount + ", auctionprice=" + auctionprice
				+ ", bidprice=" + bidprice + ", bidamount=" + bidamount
				+ ", auctionamount=" + auctionamount + ", showstyle="
				+ showstyle + ", lowpreice=" + lowpreice + ", productcode="
				+ productcode + ", saletype=" + saletype + ", buystatus="
				+ buystatus + "]";
	}

}
