/*
 * Holds the captions of two tabs as the strings n1 and n2.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;

/**
 * 消息中心两个标签的文字
 */
public class TitleEntity implements Serializable {

	private String n1;
	private String n2;

	public String getN1() {
		return n1;
	}

	public String getN2() {
		return n2;
	}

}
