/*
 * Holds four string values describing one upload, all set together by the constructor and each
 * replaceable through its setter; nothing is checked, so null or empty values are stored and
 * returned as given.
 */
package com.bellanor.iptv.home.homeuser.friendships.attention.beans;

public class AttentionUserUploadBean {
	
	private String thumnailImage; 
	private String vodName ; 
	private String playTime;  
	private String uploadTime; 
	
	/**
	 * All four parameters are Strings, so arguments passed in the wrong order still compile; the
	 * order is image, name, play time, upload time.
	 */
	public AttentionUserUploadBean(String thumnailImage,String vodName,String playTime,String uploadTime) { 
		this.thumnailImage =thumnailImage;
		this.vodName =vodName;
		this.playTime = playTime;
		this.uploadTime =uploadTime;
	}

	public String getThumnailImage() {
		return thumnailImage;
	}

	public void setThumnailImage(String thumnailImage) {
		this.thumnailImage = thumnailImage;
	}

	public String getVodName() {
		return vodName;
	}

	public void setVodName(String vodName) {
		this.vodName = vodName;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}
}
