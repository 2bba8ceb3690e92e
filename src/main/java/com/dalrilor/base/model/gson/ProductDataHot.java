/*
 * Gson target for the hot block: three HotItem slots read from the numeric JSON keys given in the
 * annotations, plus a separate list.
 */
package com.dalrilor.base.model.gson;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductDataHot implements Serializable {
	/**
	 * The annotation string picks the key, not the field name, so renaming the field is harmless
	 * but editing "11" breaks the mapping.
	 */
	@SerializedName("11")
	private HotItem eleven;
	@SerializedName("21")
	private HotItem twenty_one;
	@SerializedName("22")
	private HotItem twenty_two;
	private List<HotItem> all;

	public HotItem getEleven() {
		return eleven;
	}

	public void setEleven(HotItem eleven) {
		this.eleven = eleven;
	}

	public HotItem getTwenty_one() {
		return twenty_one;
	}

	public void setTwenty_one(HotItem twenty_one) {
		this.twenty_one = twenty_one;
	}

	public HotItem getTwenty_two() {
		return twenty_two;
	}

	public void setTwenty_two(HotItem twenty_two) {
		this.twenty_two = twenty_two;
	}

	public List<HotItem> getAll() {
		return all;
	}

	public void setAll(List<HotItem> all) {
		this.all = all;
	}

}
