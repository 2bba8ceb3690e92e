/*
 * Serializable bean for one member: six String attributes plus a list of InsuranceModel entries,
 * set and read through unchecked accessors. Birth year, birth month and retirement age are kept as
 * Strings, so any range check or numeric parsing is left to the caller.
 */
package com.dalrilor.views.api.model;

import java.io.Serializable;
import java.util.List;

public class MembersModel implements Serializable {

	private String fmtype;
	private String birthyear;
	private String birthmonth;
	private String occupation;
	private String retirementage;
	private String sitype;
	/**
	 * Stored and returned as the same list object, so changes made through a list obtained from
	 * the getter show up in this member too.
	 */
	private List<InsuranceModel> insurance;
	
	
	public List<InsuranceModel> getInsurance() {
		return insurance;
	}
	public void setInsurance(List<InsuranceModel> insurance) {
		this.insurance = insurance;
	}
	public String getFmtype() {
		return fmtype;
	}
	public void setFmtype(String fmtype) {
		this.fmtype = fmtype;
	}
	public String getBirthyear() {
		return birthyear;
	}
	public void setBirthyear(String birthyear) {
		this.birthyear = birthyear;
	}
	public String getBirthmonth() {
		return birthmonth;
	}
	public void setBirthmonth(String birthmonth) {
		this.birthmonth = birthmonth;
	}
	public String getOccupation() {
		return occupation;
	}
	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}
	public String getRetirementage() {
		return retirementage;
	}
	public void setRetirementage(String retirementage) {
		this.retirementage = retirementage;
	}
	public String getSitype() {
		return sitype;
	}
	public void setSitype(String sitype) {
		this.sitype = sitype;
	}
	/**
	 * Null fields print as "null", and the insurance list is rendered through its own toString, so
	 * each entry's toString decides how that part reads.
	 */
	@Override
	public String toString() {
		return "MembersModel [fmtype=" + fmtype + ", birthyear=" + birthyear
				+ ", birthmonth=" + birthmonth + ", occupation=" + occupation
				+ ", retirementage=" + retirementage + ", sitype=" + sitype
				+ ", insurance=" + insurance + "]";
	}
	
	
	
	
	
}
