/*
 * Holds one content entry as a serializable bean: its active time, media type, id, name,
 * description, URL, poster, count, use time, and two boolean flags. Each string getter turns a
 * null or empty field into "" and writes that back before returning it. Callers can then compare
 * or display the value with no null checks. The two booleans are stored and returned as given, and
 * they start as false.
 */
package com.bellanor.iptv.home.homerecommend.vod.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class VodClildItemBean implements Serializable {

    /**
     * Every field is a plain string except the two booleans. No value is parsed or checked when it
     * is set.
     */
    private String activeTime;

    private String mediaType;

    private String contentId;

    private String contentName;

    private String contentDescription;

    private String contentUrl;

    private String contentPoster;

    private String count;

    private String useTime;

    /**
     * Starts as false, so an entry reads as not authorised until setAuth(true) is called.
     */
    private boolean auth;

    /**
     * Also starts as false until it is set.
     */
    private boolean supportTopic;


    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    /**
     * Stores "" in place of a null or empty value. After the first call the field is never null
     * again, unless a setter writes null back.
     */
    public String getActiveTime() {
        if(TextUtils.isEmpty(activeTime))
            activeTime = "";
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public String getMediaType() {
        if(TextUtils.isEmpty(mediaType))
            mediaType = "";
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getContentId() {
        if(TextUtils.isEmpty(contentId))
            contentId = "";
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        if(TextUtils.isEmpty(contentName))
            contentName = "";
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getContentDescription() {
        if(TextUtils.isEmpty(contentDescription))
            contentDescription = "";
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public String getContentUrl() {
        if(TextUtils.isEmpty(contentUrl))
            contentUrl = "";
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getContentPoster() {
        if(TextUtils.isEmpty(contentPoster))
            contentPoster = "";
        return contentPoster;
    }

    public void setContentPoster(String contentPoster) {
        this.contentPoster = contentPoster;
    }

    /**
     * Kept as text, not a number. When unset it comes back as "", not "0", so a caller that parses
     * it as a number must handle the empty string.
     */
    public String getCount() {
        if(TextUtils.isEmpty(count))
            count = "";
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Same as the count: text that reads as "" when unset. VodMediaVodDetailBean keeps its own use
     * time as an int.
     */
    public String getUseTime() {
        if(TextUtils.isEmpty(useTime))
            useTime = "";
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public boolean isSupportTopic() {
        return supportTopic;
    }

    public void setSupportTopic(boolean supportTopic) {
        this.supportTopic = supportTopic;
    }
}
