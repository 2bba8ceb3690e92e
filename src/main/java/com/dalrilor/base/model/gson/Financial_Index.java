package com.dalrilor.base.model.gson;

/**
 * EventBus 事件: 理财页切换到的页码
 */
public class Financial_Index {

	public Financial_Index(int index) {
		this.index = index;
	}

	private int index;

}
