/*
 * Parses a JSON response for one movie into string fields. The status code comes from the top
 * level and the movie fields from the nested "data" object. Actor and director keep only the first
 * element of their arrays. chargeIds and tagIds are never read by the constructor and are filled
 * only through their setters. On a JSONException the stack trace is printed and the fields read so
 * far are kept.
 */
package com.bellanor.iptv.home.homefind.epg.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇电视返回电影信息Bean
 *
 */
public class EPGShakeMediaBean {

	/**
	 * 返回的成功与否的状态码
	 */
	private String code;
	/**
	 * 返回电影的唯一ID值
	 */
	private String id;
	/**
	 * 返回电影是否为系列剧标识
	 */
	private String seriesFlag;
	/**
	 * 返回电影的简介
	 */
	private String vodIntro;
	/**
	 * 返回电影名字
	 */
	private String vodName;
	/**
	 * 返回电影的总集数，如果不是系列剧则为0
	 */
	private String vodSerName;
	/**
	 * 返回电影的演员名字
	 */
	private String actor;
	/**
	 * 返回电影的导演名字
	 */
	private String director;
	/**
	 * 返回电影的付费点播的ID值
	 */
	private String chargeIds;
	/**
	 * 返回电影的分类标签拼成的字符串，标签间用分号分开
	 */
	private String tagIds;
	/**
	 * 返回电影的URL
	 */
	private String mediaUrl;

	/**
	 * Fields are read in order and each getString throws if its key is absent, so a failure at
	 * vodName leaves vodName and the fields after it null while code, id and seriesFlag stay set.
	 */
	public EPGShakeMediaBean(String str){
		try {
			JSONObject json = new JSONObject(str);
			setCode(json.getString("code"));
			new JSONObject();
			// "data" must hold a nested JSON object, because its value is cast to JSONObject.
			json = (JSONObject) json.get("data");
			setId(json.getString("id"));
			setSeriesFlag(json.getString("seriesFlag"));
			setVodIntro(json.getString("vodIntro"));
			setVodName(json.getString("vodName"));
			setVodSerName(json.getString("vodSerName"));
			// Only element 0 is kept; an empty array throws JSONException, which leaves actor,
			// director and mediaUrl null.
			setActor(json.getJSONArray("actor").get(0).toString());
			setDirector(json.getJSONArray("director").get(0).toString());
			setMediaUrl(json.getString("mediaUrl"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSeriesFlag() {
		return seriesFlag;
	}
	public void setSeriesFlag(String seriesFlag) {
		this.seriesFlag = seriesFlag;
	}
	public String getVodIntro() {
		return vodIntro;
	}
	public void setVodIntro(String vodIntro) {
		this.vodIntro = vodIntro;
	}
	public String getVodName() {
		return vodName;
	}
	public void setVodName(String vodName) {
		this.vodName = vodName;
	}
	public String getVodSerName() {
		return vodSerName;
	}
	public void setVodSerName(String vodSerName) {
		this.vodSerName = vodSerName;
	}
	public String getActor() {
		return actor;
	}
	public void setActor(String actor) {
		this.actor = actor;
	}
	public String getDirector() {
		return director;
	}
	public void setDirector(String director) {
		this.director = director;
	}
	public String getChargeIds() {
		return chargeIds;
	}
	public void setChargeIds(String chargeIds) {
		this.chargeIds = chargeIds;
	}
	public String getTagIds() {
		return tagIds;
	}
	public void setTagIds(String tagIds) {
		this.tagIds = tagIds;
	}
	public String getMediaUrl() {
		return mediaUrl;
	}
	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}
}
