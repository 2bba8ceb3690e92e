/*
 * Holds a family profile as one shared instance: gender, marital status, risk level and risk
 * preference, an update time, stored check answers and a list of members. getInstance creates the
 * object on its first call and returns that same object until clear drops the static reference.
 * After clear, the next getInstance builds a fresh object with every field null.
 */
package com.dalrilor.base.api.model;

import java.io.Serializable;
import java.util.List;

public class FamilyqueryModel implements Serializable{
	
	private static FamilyqueryModel model;
	
	private String gender;
	
	private String married;
	
	private String risklevel;
	
	private String riskpreferlevel;
	
	private String updatetime;
	
	private String checkanswers;
	
	private List<MembersModel> menber;

	public static FamilyqueryModel getInstance(){
		if(null==model)model=new FamilyqueryModel();
		return model;
	}
	
	public String getGender() {
		return gender;
	}
	
	public String getCheckanswers() {
		return checkanswers;
	}

	public void setCheckanswers(String checkanswers) {
		this.checkanswers = checkanswers;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMarried() {
		return married;
	}

	public void setMarried(String married) {
		this.married = married;
	}

	public String getRisklevel() {
		return risklevel;
	}

	public void setRisklevel(String risklevel) {
		this.risklevel = risklevel;
	}

	public String getRiskpreferlevel() {
		return riskpreferlevel;
	}

	public void setRiskpreferlevel(String riskpreferlevel) {
		this.riskpreferlevel = riskpreferlevel;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public List<MembersModel> getMenber() {
		return menber;
	}

	public void setMenber(List<MembersModel> menber) {
		this.menber = menber;
	}
	
	/**
	 * Only resets the static reference; objects that callers already hold keep their data.
	 */
	public void clear(){
		model=null;
	}
		
}
