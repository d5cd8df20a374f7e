/*
 * Holds one media item's fields as a serializable bean: a no-argument constructor plus a getter
 * and setter per field, with no logic beyond storing and returning values. Times, durations,
 * indexes and record states are all kept as unparsed strings, so callers own their format and
 * parsing. Several fields are public or protected, so they can be written directly as well as
 * through their setters, with the same effect.
 */
package com.bellanor.iptv.home.homefind.epg.bean;

import java.io.Serializable;

/**
 * Every field is a String or boolean, so the object serializes with default Java serialization and
 * no extra hooks; any field a subclass adds must also be serializable or writing the object fails.
 */
public class MediaInfoBase implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * changes; changing it makes those streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5647568490519885201L;

    /**
     * 媒体类型
     */
    protected String mediaType;

    /**
     * Stored as given; nothing here checks that it is a well-formed URL or non-empty.
     */
    private String mediaUrl;

    private String id;

    private String posterImage;

    /**
     * 剧集名
     */
    private String mediaName;


    /**
     * Kept as a string, so comparing indexes as text is not numeric: "10" sorts before "9" unless
     * callers parse it first.
     */
    private String channelIndex;

    /**
     * Same as channelIndex: a text value with no numeric range enforced here.
     */
    private String serialIndex;

    /**
     * 收藏状态
     */
    private boolean favorites;

    /**
     * 预约状态
     */
    private boolean schedule;


    /**
     * Public, so assigning it directly and calling setParentTitle are equivalent, since the setter
     * only stores the value.
     */
    public String parentTitle;

    /**
     * 当前播放时间
     */
    private String playCurrentDuration;

    /**
     * Paired with playCurrentDuration; both are raw strings with no unit or format checked here,
     * so a progress calculation must parse both the same way.
     */
    private String playContentDuration;

    /**
     * 历史浏览时间
     */
    private String createDateTime;

    /**
     * 爱看状态
     */
    private String havelookedRecord;

    /**
     * 预约观影状态
     */
    public String havescheduleRecord;

    /**
     * Like havescheduleRecord, this and sharedRecord are public with plain setters, so nothing
     * guards who writes them or what text they hold.
     */
    public String farRecord;

    public String sharedRecord;


    /**
     * A separate identifier from id; nothing here links the two.
     */
    private String serialId;

    //影片类型
    private String VOType;

    /**
     * 回看 -- 最早回看时间
     */
    public String onlineBackStartTime;

    /**
     * 回看 -- 最晚回看时间
     */
    public String onlineBackEndTime;

    /**
     * 频道ID
     */
    public String channelId;

    /**
     * 频道poster
     */
    public String posterUrl;
    /**
     * 频道header是否显示
     */
    public boolean showTimeTitle = false;

    /**
     * 频道header是否显示（今天）
     */
    public boolean showTimeTitleToday = false;

    /**
     * 频道header是否显示(其它天)
     */
    public boolean showTimeTitleOtherday = false;

    //是否为最后一集
    private boolean seialIndexLast;

    /**
     * Leaves every String null and every boolean false, except the three showTimeTitle flags,
     * which are explicitly false anyway.
     */
    public MediaInfoBase() {
    }


    /**
     * mediaType is protected, so subclasses may assign it directly without going through
     * setMediaType.
     */
    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }


    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public void setPosterImage(String posterImage) {
        this.posterImage = posterImage;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the string exactly as set; no conversion to a time value happens here.
     */
    public String getPlayCurrentDuration() {
        return playCurrentDuration;
    }

    public void setPlayCurrentDuration(String playCurrentDuration) {
        this.playCurrentDuration = playCurrentDuration;
    }

    public String getPlayContentDuration() {
        return playContentDuration;
    }

    public void setPlayContentDuration(String playContentDuration) {
        this.playContentDuration = playContentDuration;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }


    public String getHavelookedRecord() {
        return havelookedRecord;
    }

    public void setHavelookedRecord(String havelookedRecord) {
        this.havelookedRecord = havelookedRecord;
    }

    public String getHavescheduleRecord() {
        return havescheduleRecord;
    }

    public void setHavescheduleRecord(String havescheduleRecord) {
        this.havescheduleRecord = havescheduleRecord;
    }

    public String getFarRecord() {
        return farRecord;
    }

    public void setFarRecord(String farRecord) {
        this.farRecord = farRecord;
    }

    public String getSharedRecord() {
        return sharedRecord;
    }

    public void setSharedRecord(String sharedRecord) {
        this.sharedRecord = sharedRecord;
    }

    public String getSerialIndex() {
        return serialIndex;
    }

    public void setSerialIndex(String serialIndex) {
        this.serialIndex = serialIndex;
    }


    public boolean isFavorites() {
        return favorites;
    }

    public void setFavorites(boolean favorites) {
        this.favorites = favorites;
    }

    public boolean isSchedule() {
        return schedule;
    }

    public void setSchedule(boolean schedule) {
        this.schedule = schedule;
    }


    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getVOType() {
        return VOType;
    }

    public void setVOType(String VOType) {
        this.VOType = VOType;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getOnlineBackStartTime() {
        return onlineBackStartTime;
    }

    public void setOnlineBackStartTime(String onlineBackStartTime) {
        this.onlineBackStartTime = onlineBackStartTime;
    }

    public String getOnlineBackEndTime() {
        return onlineBackEndTime;
    }

    public void setOnlineBackEndTime(String onlineBackEndTime) {
        this.onlineBackEndTime = onlineBackEndTime;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * The three showTimeTitle flags are independent; nothing here keeps them consistent, so all
     * three can be true at once.
     */
    public boolean isShowTimeTitle() {
        return showTimeTitle;
    }

    public void setShowTimeTitle(boolean showTimeTitle) {
        this.showTimeTitle = showTimeTitle;
    }

    public boolean isShowTimeTitleToday() {
        return showTimeTitleToday;
    }

    public void setShowTimeTitleToday(boolean showTimeTitleToday) {
        this.showTimeTitleToday = showTimeTitleToday;
    }

    public boolean isShowTimeTitleOtherday() {
        return showTimeTitleOtherday;
    }

    public void setShowTimeTitleOtherday(boolean showTimeTitleOtherday) {
        this.showTimeTitleOtherday = showTimeTitleOtherday;
    }

    /**
     * Defaults to false until set, so an item reads as not last unless a caller marks it.
     */
    public boolean isSeialIndexLast() {
        return seialIndexLast;
    }

    public void setSeialIndexLast(boolean seialIndexLast) {
        this.seialIndexLast = seialIndexLast;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public String getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(String channelIndex) {
        this.channelIndex = channelIndex;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

}
