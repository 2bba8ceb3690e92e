/*
 * Holds a list of OpenSuccessCardDataModel and one paytype string behind plain accessors; the list
 * is null until set and is stored without copying.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;
import java.util.List;

public class OpenSuccessPayments implements Serializable{

	//支持的银行卡
	private List<OpenSuccessCardDataModel> bankcards;
	//支付方式
	private String paytype;
	
	
	public List<OpenSuccessCardDataModel> getBankcards() {
		return bankcards;
	}
	public void setBankcards(List<OpenSuccessCardDataModel> bankcards) {
		this.bankcards = bankcards;
	}
	public String getPaytype() {
		return paytype;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	
	
}
