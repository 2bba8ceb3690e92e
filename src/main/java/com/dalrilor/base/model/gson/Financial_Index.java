/*
 * Carries one page index as an event object; the value is set only by the constructor.
 */
package com.dalrilor.base.model.gson;

/**
 * EventBus 事件: 理财页切换到的页码
 */
public class Financial_Index {

	private int index;

	public Financial_Index(int index) {
		this.index = index;
	}

}
