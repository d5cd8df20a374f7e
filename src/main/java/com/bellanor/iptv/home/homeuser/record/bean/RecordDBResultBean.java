/*
 * Plain holder with a getter and a setter for each field and no logic of its own. Every value
 * except the three flags is kept as a String, so callers compare or parse codes such as mediaType,
 * and numbers such as progress, themselves. A field that is never set stays null, and a flag that
 * is never set stays false.
 */
package com.bellanor.iptv.home.homeuser.record.bean;

/**
 * 播放记录表（RECORD_TABLE）中的一行，由 RecordTableUtils 读出。
 * mediaType: 直播 0 广播 1 点播 2 剧集 3 拍客 4 直播源 5 头条 6；progress / currentTime 以字符串保存。
 */
public class RecordDBResultBean {

    private String mediaId;
    private String mediaName;
    /**
     * Holds the type code as text, so it must be compared with strings such as "2", not with ints.
     */
    private String mediaType;
    private String mediaPoster;
    /**
     * createTime and startTime are Strings; nothing here checks or converts their format.
     */
    private String createTime;
    private String startTime;
    /**
     * sceneNum is text as well; any numeric use needs a parse by the caller, which can fail on
     * null or empty.
     */
    private String sceneNum;
    private String progress;
    /**
     * The three vod fields are set independently of mediaType; nothing in this class ties them to
     * it.
     */
    private String vodCategoryId;
    private String vodContentUrl;
    private String vodMediaType;
    private String channelId;
    private String currentTime;
    private String areaType;
    private String topicId;
    private String info;
    private String disId;
    /**
     * The three flags default to false, so a row that never sets them reads as not supporting
     * topics, not vip and unchecked.
     */
    private boolean supportTopic;
    private boolean vip;
    private boolean isChecked;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaPoster() {
        return mediaPoster;
    }

    public void setMediaPoster(String mediaPoster) {
        this.mediaPoster = mediaPoster;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getSceneNum() {
        return sceneNum;
    }

    public void setSceneNum(String sceneNum) {
        this.sceneNum = sceneNum;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getVodCategoryId() {
        return vodCategoryId;
    }

    public void setVodCategoryId(String vodCategoryId) {
        this.vodCategoryId = vodCategoryId;
    }

    public String getVodContentUrl() {
        return vodContentUrl;
    }

    public void setVodContentUrl(String vodContentUrl) {
        this.vodContentUrl = vodContentUrl;
    }

    public String getVodMediaType() {
        return vodMediaType;
    }

    public void setVodMediaType(String vodMediaType) {
        this.vodMediaType = vodMediaType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDisId() {
        return disId;
    }

    public void setDisId(String disId) {
        this.disId = disId;
    }

    public boolean isSupportTopic() {
        return supportTopic;
    }

    public void setSupportTopic(boolean value) {
        this.supportTopic = value;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean value) {
        this.vip = value;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The getter is isChecked() and the setter is setChecked(), so code that derives accessor
     * names from the field isChecked will not find this pair.
     */
    public void setChecked(boolean value) {
        this.isChecked = value;
    }
}
