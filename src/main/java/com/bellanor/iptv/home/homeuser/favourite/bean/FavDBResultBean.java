/*
 * Row object for one locally stored favourite. FavoriteTableUtils.getDBResultList fills it from a
 * cursor with the media id, name, type, poster, the on-demand columns and the topic flag and id.
 * Other fields are not read from the table by that mapping and keep their defaults (null or false)
 * unless a caller sets them. These are the checked and first flags, the current and next programme
 * data, the programme list and areaType. Most fields are public as well as having accessors, so
 * code can change them without going through the setters.
 */
package com.bellanor.iptv.home.homeuser.favourite.bean;

import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;

import java.util.List;

/**
 * 本地数据库中储存的收藏数据。
 */
public class FavDBResultBean {

    /**
     * This is the table's primary key, so two favourites with the same id cannot both be stored;
     * the second insert fails.
     */
    public String mediaId;
    //0为直播，1为广播，2为点播
    public String mediaType;
    public String mediaName;
    public String mediaPoster;

    /**
     * Selection state kept only in memory. It has no column in the favourites table, so a freshly
     * loaded row is always unchecked.
     */
    public boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getMediaPoster() {
        return mediaPoster;
    }

    public void setMediaPoster(String mediaPoster) {
        this.mediaPoster = mediaPoster;
    }

    /**
     * In-memory flag only. It is never written to or read from the table.
     */
    public boolean isFirst;

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    /**
     * Programme guide text for this entry. It is not stored in the table, so it is null on loaded
     * rows until a caller fills it in.
     */
    public String currProgram;
    public String nextProgram;
    public String nextProgramTime;
    public String currProgramId;

    public String getCurrProgram() {
        return currProgram;
    }

    public void setCurrProgram(String currProgram) {
        this.currProgram = currProgram;
    }

    public String getNextProgram() {
        return nextProgram;
    }

    public void setNextProgram(String nextProgram) {
        this.nextProgram = nextProgram;
    }

    public String getNextProgramTime() {
        return nextProgramTime;
    }

    public void setNextProgramTime(String nextProgramTime) {
        this.nextProgramTime = nextProgramTime;
    }

    /**
     * Not persisted; it is null after a load from the table.
     */
    public List<OnlineChannelProgram> onlineChannelProgramList;

    //点播字段
    public String vodContentUrl;
    /**
     * Written only by the on-demand add methods (mediaType "2"). Radio and live rows leave this
     * column null.
     */
    public String vodCategoryId;
    public String vodMediaType;

    /**
     * The table has an areaType column and the projection selects it, but the cursor mapping does
     * not copy it. This field therefore stays null after a load.
     */
    private String areaType;

    public List<OnlineChannelProgram> getOnlineChannelProgramList() {
        return onlineChannelProgramList;
    }

    public void setOnlineChannelProgramList(List<OnlineChannelProgram> onlineChannelProgramList) {
        this.onlineChannelProgramList = onlineChannelProgramList;
    }

    public String getCurrProgramId() {
        return currProgramId;
    }

    public void setCurrProgramId(String currProgramId) {
        this.currProgramId = currProgramId;
    }

    public String getVodContentUrl() {
        return vodContentUrl;
    }

    public void setVodContentUrl(String vodContentUrl) {
        this.vodContentUrl = vodContentUrl;
    }

    public String getVodCategoryId() {
        return vodCategoryId;
    }

    public void setVodCategoryId(String vodCategoryId) {
        this.vodCategoryId = vodCategoryId;
    }

    public String getVodMediaType() {
        return vodMediaType;
    }

    public void setVodMediaType(String vodMediaType) {
        this.vodMediaType = vodMediaType;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    /**
     * Stored in the table as INTEGER 1 or 0. On load, any non-zero value becomes true.
     */
    private boolean supportTopic;
    private String topicId;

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
}
