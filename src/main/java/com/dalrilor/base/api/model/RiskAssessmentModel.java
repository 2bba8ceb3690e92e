/*
 * One question with a subject, up to five option texts in fields A to E, and the chosen answer,
 * all as strings.
 */
package com.dalrilor.base.api.model;

/**
 * 风险测评题; A-E 为选项, answer 为所选
 */
public class RiskAssessmentModel {

	private String subject;
	private String A;
	private String B;
	private String C;
	private String D;
	private String E;
	/**
	 * Nothing ties answer to the A–E fields; it holds whatever string the caller stores, and it
	 * stays null until set.
	 */
	private String answer;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getA() {
		return A;
	}

	/**
	 * The parameter has the same name as the field, so this.A is needed to write the field; the
	 * same holds for setB through setE.
	 */
	public void setA(String A) {
		this.A = A;
	}

	public String getB() {
		return B;
	}

	public void setB(String B) {
		this.B = B;
	}

	public String getC() {
		return C;
	}

	public void setC(String C) {
		this.C = C;
	}

	public String getD() {
		return D;
	}

	public void setD(String D) {
		this.D = D;
	}

	public String getE() {
		return E;
	}

	public void setE(String E) {
		this.E = E;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

}
