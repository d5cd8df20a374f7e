/*
 * Serializable description of a series: text metadata, a poster map, a list of per-episode
 * VodMediaVodDetailBean entries, and a separately held bean for the episode being played. Values
 * enter either through the field-by-field constructor or through setters, and every getter hands
 * back the stored reference. The episode beans are themselves Serializable and the poster map is a
 * HashMap of strings, so a filled instance can be serialized whole, as long as any list passed to
 * setSubvods is itself Serializable.
 */
package com.bellanor.iptv.home.homerecommend.player.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class VodMediaSeriesDetailBean implements Serializable {
	private String vodForeignId;
	private String disId;
    private String mediaType;
    private String serialId;
    private String serialName;
    private String seriesTag;
    private String serialDescription;
    private String serialDirector;
    private String serialActor;
    /**
     * Episode count and episode number are kept as strings, so any arithmetic or comparison on
     * them needs parsing by the caller, which must also handle null or non-numeric text.
     */
    private String sceneTotalNum;
    private String sceneNum;
    private String contentUrl;
    private String categoryId;
    private String imgUrl;
    
    /**
     * Because the field is named isVip, the accessors are isVip() and setVip(); it is false until
     * set.
     */
    private boolean isVip;
    
    /**
     * The explicit false matches the default that a boolean field gets anyway; the full
     * constructor overwrites it.
     */
    private boolean subject = false;
    /**
     * Poster map keyed by string and held as given, so entries the caller adds after setting it
     * appear here too.
     */
    private HashMap<String, String> serialPoster;
    /**
     * Episode list; no method here checks it for null, emptiness or duplicates.
     */
    private List<VodMediaVodDetailBean> subvods;
    private boolean supportTopic;
    private String topicId;
    
    /**
     * Set only through its setter; nothing here ties it to an entry of subvods, so it can hold a
     * bean that is not in that list.
     */
    private VodMediaVodDetailBean currentPlayVodbean;
    public String getVodForeignId() {
		return vodForeignId;
	}
	public void setVodForeignId(String vodForeignId) {
		this.vodForeignId = vodForeignId;
	}
	public String getMediaType() {
        return mediaType;
    }
    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
    public String getSerialId() {
        return serialId;
    }
    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }
    public String getSerialName() {
        return serialName;
    }
    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }
    public String getSeriesTag() {
        return seriesTag;
    }
    public void setSeriesTag(String seriesTag) {
        this.seriesTag = seriesTag;
    }
    public String getSerialDescription() {
        return serialDescription;
    }
    public void setSerialDescription(String serialDescription) {
        this.serialDescription = serialDescription;
    }
    public String getSerialDirector() {
        return serialDirector;
    }
    public void setSerialDirector(String serialDirector) {
        this.serialDirector = serialDirector;
    }
    public String getSerialActor() {
        return serialActor;
    }
    public void setSerialActor(String serialActor) {
        this.serialActor = serialActor;
    }
    public String getSceneTotalNum() {
        return sceneTotalNum;
    }
    public void setSceneTotalNum(String sceneTotalNum) {
        this.sceneTotalNum = sceneTotalNum;
    }
    public String getSceneNum() {
        return sceneNum;
    }
    public void setSceneNum(String sceneNum) {
        this.sceneNum = sceneNum;
    }
	public HashMap<String, String> getSerialPoster() {
        return serialPoster;
    }
    public void setSerialPoster(HashMap<String, String> serialPoster) {
        this.serialPoster = serialPoster;
    }
	public List<VodMediaVodDetailBean> getSubvods() {
        return subvods;
    }
    public void setSubvods(List<VodMediaVodDetailBean> subvods) {
        this.subvods = subvods;
    }
    public String getContentUrl() {
        return contentUrl;
    }
    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
    public String getCategoryId() {
        return categoryId;
    }
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
    public boolean isSubject() {
        return subject;
    }
    public void setSubject(boolean subject) {
        this.subject = subject;
    }
    public String getImgUrl() {
        return imgUrl;
    }
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    public boolean isSupportTopic() {
        return supportTopic;
    }
    public void setSupportTopic(boolean supportTopic) {
        this.supportTopic = supportTopic;
    }
    public String getTopicId() {
        return topicId;
    }
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
    public VodMediaVodDetailBean getCurrentPlayVodbean() {
        return currentPlayVodbean;
    }
    public void setCurrentPlayVodbean(VodMediaVodDetailBean currentPlayVodbean) {
        this.currentPlayVodbean = currentPlayVodbean;
    }
    /**
     * Leaves every reference field null and every flag false, ready to be filled through setters.
     */
    public VodMediaSeriesDetailBean() {
	}
    /**
     * Positional constructor whose first argument is the subject flag; it leaves vodForeignId,
     * disId, imgUrl, isVip and currentPlayVodbean unset, so those need their setters afterwards.
     * With eleven string parameters in a row, swapping two of them still compiles.
     */
    public VodMediaSeriesDetailBean(boolean subject, String mediaType,
            String serialId, String serialName, String seriesTag,
            String serialDescription, String serialDirector,
            String serialActor, String sceneTotalNum, String sceneNum,
            String contentUrl, String categoryId,
            HashMap<String, String> serialPoster,
            List<VodMediaVodDetailBean> subvods, boolean supportTopic, String topicId) {
        super();
        this.subject = subject;
        this.mediaType = mediaType;
        this.serialId = serialId;
        this.serialName = serialName;
        this.seriesTag = seriesTag;
        this.serialDescription = serialDescription;
        this.serialDirector = serialDirector;
        this.serialActor = serialActor;
        this.sceneTotalNum = sceneTotalNum;
        this.sceneNum = sceneNum;
        this.contentUrl = contentUrl;
        this.categoryId = categoryId;
        this.serialPoster = serialPoster;
        this.subvods = subvods;
        this.supportTopic = supportTopic;
        this.topicId = topicId;
    }
	public String getDisId() {
		return disId;
	}
	public void setDisId(String disId) {
		this.disId = disId;
	}
	public boolean isVip() {
		return isVip;
	}
	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}
}
