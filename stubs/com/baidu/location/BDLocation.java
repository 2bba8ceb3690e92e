/* Stand-in for the Baidu Location SDK: a location fix with its address parts. */
package com.baidu.location;

public class BDLocation {

	private String province;
	private String city;
	private String district;

	BDLocation(String province, String city, String district) {
		this.province = province;
		this.city = city;
		this.district = district;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
