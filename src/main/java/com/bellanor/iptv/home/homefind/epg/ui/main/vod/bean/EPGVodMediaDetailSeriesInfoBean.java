/*
 * Holds the fields of one series and its list of episodes. Getters return the stored references as
 * they are, so any field that was never set, including the poster map and the episode list, is
 * null. The episode entries have the same type the two episode adapters take in setData.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean;

import java.util.List;
import java.util.Map;

/**
 * 点播详情 多级影片（这里是两级）中间一层
 */
public class EPGVodMediaDetailSeriesInfoBean {
    private String mediaType;
    private String serialId;
    private String serialName;
    private String seriesTag;
    private String serialDescription;
    private String serialDirector;
    private String serialActor;
    /**
     * The scene counts are kept as strings, and nothing here converts or checks them.
     */
    private String sceneTotalNum;
    private String sceneNum;
    /**
     * Kept as a string-to-string map; this class reads no keys from it.
     */
    private Map<String, String> serialPoster;
    /**
     * Episode entries, in list order; the episode adapters number them from 1 by that order.
     */
    private List<EPGVodMediaDetailVodInfoBean> subvods;
    private boolean subject;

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

    public Map<String, String> getSerialPoster() {
        return serialPoster;
    }

    public void setSerialPoster(Map<String, String> serialPoster) {
        this.serialPoster = serialPoster;
    }

    /**
     * Null until setSubvods is called, and the episode adapters' setData throws on a null list, so
     * callers must check first.
     */
    public List<EPGVodMediaDetailVodInfoBean> getSubvods() {
        return subvods;
    }

    public void setSubvods(List<EPGVodMediaDetailVodInfoBean> subvods) {
        this.subvods = subvods;
    }

    public boolean isSubject() {
        return subject;
    }

    /**
     * Stores the flag in the field subject, which toString prints under the label isSubject.
     */
    public void setSubject(boolean isSubject) {
        this.subject = isSubject;
    }

    @Override
    public String toString() {
        // Prints the episode list through each entry's own toString, so the output includes every
        // episode's fields.
        return "EPGVodMediaDetailSeriesInfoBean [mediaType=" + mediaType
                + ", serialId=" + serialId + ", serialName=" + serialName
                + ", seriesTag=" + seriesTag + ", serialDescription="
                + serialDescription + ", serialDirector=" + serialDirector
                + ", serialActor=" + serialActor + ", sceneTotalNum="
                + sceneTotalNum + ", sceneNum=" + sceneNum + ", serialPoster="
                + serialPoster + ", subvods=" + subvods + ", isSubject="
                + subject + "]";
    }

}
