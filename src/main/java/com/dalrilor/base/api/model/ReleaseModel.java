package com.dalrilor.base.api.model;

import java.util.List;

public class ReleaseModel {
	private String	android;					//安卓版本最新版本号
	private String downloadurl;					//安卓版本下载地址
	private String download2dimage;				//安卓版本下载地址二维码图片
	private String tips;						//安卓版本新版提示内容
	private String website;						//网站地址
	private String email;						//邮箱地址
	private String servicephone;				//服务电话
	private String copyright;					//版权信息
	private String configdate;					//配置数据日期
	private List<String> cailinitypesort;			//碟形图、柱状图横坐标排序
	private List<String> type;						//组合具体投资内容的header
	private String androidupdate;					//安卓版本强制更新则提供该字段
	private static ReleaseModel model;
	/**
	 * Has no comment of its own and is the one field left out of toString, so printed output never
	 * shows it.
	 */
	private String splash;
	/**
	 * Download entries of type DownLoadFiles. toString prints this list through the list's own
	 * toString.
	 */
	private List<DownLoadFiles> files;
	
	/**
	 * Creates the object only while the static field is null, and returns the same object on every
	 * later call until clear runs.
	 */
	public static ReleaseModel getInstance() {
		if(model == null){
			model = new ReleaseModel();
		}
		return model;
	}
	
	public String getSplash() {
		return splash;
	}
	public void setSplash(String splash) {
		this.splash = splash;
	}
	public List<String> getCailinitypesort() {
		return cailinitypesort;
	}
	public void setCailinitypesort(List<String> cailinitypesort) {
		this.cailinitypesort = cailinitypesort;
	}
	
	public String getAndroidupdate() {
		return androidupdate;
	}

	public void setAndroidupdate(String androidupdate) {
		this.androidupdate = androidupdate;
	}

	public String getAndroid() {
		return android;
	}
	public void setAndroid(String android) {
		this.android = android;
	}
	public String getDownloadurl() {
		return downloadurl;
	}
	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}
	public String getDownload2dimage() {
		return download2dimage;
	}
	public void setDownload2dimage(String download2dimage) {
		this.download2dimage = download2dimage;
	}
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getServicephone() {
		return servicephone;
	}
	public void setServicephone(String servicephone) {
		this.servicephone = servicephone;
	}
	public String getCopyright() {
		return copyright;
	}
	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}
	public String getConfigdate() {
		return configdate;
	}
	public void setConfigdate(String configdate) {
		this.configdate = configdate;
	}
	public List<String> getType() {
		return type;
	}
	public void setType(List<String> type) {
		this.type = type;
	}
	/**
	 * Nulls the static reference through this. The current object keeps its data for anyone still
	 * holding it, but getInstance will build a new one.
	 */
	public void clear(){
		this.model = null;
	}

	public List<DownLoadFiles> getFiles() {
		return files;
	}

	public void setFiles(List<DownLoadFiles> files) {
		this.files = files;
	}

	@Override
	public String toString() {
		// Prints every field except splash and the static model, in declaration order, with nulls
		// shown as null.
		return "ReleaseModel [android=" + android + ", downloadurl="
				+ downloadurl + ", download2dimage=" + download2dimage
				+ ", tips=" + tips + ", website=" + website + ", email="
				+ email + ", servicephone=" + servicephone + ", copyright="
				+ copyright + ", configdate=" + configdate
				+ ", cailinitypesort=" + cailinitypesort + ", type=" + type
				+ ", androidupdate=" + androidupdate + ", files=" + files
				+ "]";
	}
}
