/*
 * Serializable holder for a household's answers and risk levels, plus a list of MembersModel
 * entries. getInstance lazily creates one shared instance and clear drops it. Because the
 * constructor is public, other instances can also exist apart from the shared one.
 */
package com.dalrilor.views.api.model;

import java.io.Serializable;
import java.util.List;

public class FamilyqueryModel implements Serializable  {
	
	/**
	 * Static fields are not serialized, so the shared instance is not restored when a serialized
	 * copy is read back.
	 */
	private static FamilyqueryModel model;
	private  String gender;//户主性别
	private  String married;//是否结婚
	private  String risklevel;//风险等级
	private  String riskpreferlevel;//风险偏好等级

	/**
	 * The answers are kept as a single string and are not split or checked here.
	 */
	private  String checkanswers;//答题


	/**
	 * This list must hold Serializable MembersModel entries for the whole object to serialize.
	 */
	private  List<MembersModel>  menber ;
	private  String updatetime;

	
	
	
	public static FamilyqueryModel getInstance(){
		if (model==null) {
			model=new FamilyqueryModel();
		}
		return model;
	}
	public FamilyqueryModel(){}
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
	 * Only the static reference is cleared; any existing instance keeps its values.
	 */
	public void clear() {
		model = null;
	}
	/**
	 * The member list is printed through its own toString, so the output depends on how
	 * MembersModel prints.
	 */
	@Override
	public String toString() {
		return "FamilyqueryModel [gender=" + gender + ", married=" + married + ", risklevel=" + risklevel
				+ ", riskpreferlevel=" + riskpreferlevel + ", checkanswers=" + checkanswers + ", menber=" + menber
				+ ", updatetime=" + updatetime + "]";
	}
	 

}
