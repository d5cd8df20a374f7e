/*
 * Holds the fields of one video, either a single title or one episode of a series. Getters return
 * the stored references, and fields never set stay null.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean;

import java.util.Map;

/**
 * 点播详情 单级影片最里面一层
 */
public class EPGVodMediaDetailVodInfoBean {
    private String mediaType;
    private String vodId;
    private String vodName;
    private String vodDescription;
    private String vodDirector;
    private String vodActor;
    private String vodTag;
    /**
     * Kept as a string-to-string map; this class reads no keys from it.
     */
    private Map<String, String> vodPoster;

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    /**
     * The episode list adapter shows this name beside each episode number.
     */
    public String getVodName() {
        return vodName;
    }

    public void setVodName(String vodName) {
        this.vodName = vodName;
    }

    public String getVodDescription() {
        return vodDescription;
    }

    public void setVodDescription(String vodDescription) {
        this.vodDescription = vodDescription;
    }

    public String getVodDirector() {
        return vodDirector;
    }

    public void setVodDirector(String vodDirector) {
        this.vodDirector = vodDirector;
    }

    public String getVodActor() {
        return vodActor;
    }

    public void setVodActor(String vodActor) {
        this.vodActor = vodActor;
    }

    public String getVodTag() {
        return vodTag;
    }

    public void setVodTag(String vodTag) {
        this.vodTag = vodTag;
    }

    public Map<String, String> getVodPoster() {
        return vodPoster;
    }

    public void setVodPoster(Map<String, String> vodPoster) {
        this.vodPoster = vodPoster;
    }

    /**
     * Prints all eight fields, with the poster map printed through its own toString.
     */
    @Override
    public String toString() {
        return "EPGVodMediaDetailVodInfoBean [mediaType=" + mediaType
                + ", vodId=" + vodId + ", vodName=" + vodName
                + ", vodDescription=" + vodDescription + ", vodDirector="
                + vodDirector + ", vodActor=" + vodActor + ", vodTag=" + vodTag
                + ", vodPoster=" + vodPoster + "]";
    }

}
