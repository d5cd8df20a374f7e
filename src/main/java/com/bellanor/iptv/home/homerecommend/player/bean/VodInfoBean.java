/*
 * Serializable holder pairing one detail bean and a related-video list with an id string and a
 * boolean flag; the accessors store and return the same references without copying them.
 */
package com.bellanor.iptv.home.homerecommend.player.bean;

import java.io.Serializable;
import java.util.List;

public class VodInfoBean implements Serializable {
	private String cuccId;
	private boolean auth;
	private VodMediaVodDetailBean vodinfo;
	private List<RelatedVideoBean> recommend;
	
	
	public String getCuccId() {
		return cuccId;
	}

	public void setCuccId(String cuccId) {
		this.cuccId = cuccId;
	}

	public boolean isAuth() {
		return auth;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public VodMediaVodDetailBean getVodinfo() {
		return vodinfo;
	}

	public void setVodinfo(VodMediaVodDetailBean vodinfo) {
		this.vodinfo = vodinfo;
	}

	/**
	 * Returns the stored list itself, so changes made through it show in this bean.
	 */
	public List<RelatedVideoBean> getRecommend() {
		return recommend;
	}

	public void setRecommend(List<RelatedVideoBean> recommend) {
		this.recommend = recommend;
	}
}
