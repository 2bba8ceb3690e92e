/*
 * Holds an option entry's name, prompt and options text; options stays one unparsed string, and
 * every field is settable only.
 */
package com.dalrilor.base.api.model;

/**
 * 交易计划时段 (holdingmng.options 一项)
 */
public class OptionsModle {

	private String name;
	private String prompt;
	private String options;

	public void setName(String name) {
		this.name = name;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public void setOptions(String options) {
		this.options = options;
	}

}
