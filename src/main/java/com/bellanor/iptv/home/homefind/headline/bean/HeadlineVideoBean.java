package com.bellanor.iptv.home.homefind.headline.bean;

import java.io.Serializable;

/**
 * One headline (short) video of the feed (v1/headline/loadMainRec, getHomeRecMore, the info of
 * vodInfoWithRec). url is filled in by the app once the play address is asked for
 * (getOssVodUrl, or the FDL service for source {@link #SOURCE_CMS}, whose items name their CMS
 * media by mediaId and are single videos when seriesFlag is "0"). hasAttitude "1" when the user
 * liked it; sourceIcon is the publisher's picture, updateTime when it was published.
 */
public class HeadlineVideoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Items that come from the CMS catalogue rather than the headline store. */
    public static final String SOURCE_CMS = "cms";

    private String id;
    private String name;
    private String description;
    private String imageUrl;
    private String url;
    private int playNumber;
    private String source;
    private String sourceIcon;
    private String mediaId;
    private String seriesFlag;
    private String hasAttitude;
    private String updateTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPlayNumber() {
        return playNumber;
    }

    public void setPlayNumber(int playNumber) {
        this.playNumber = playNumber;
    }

    public String getSource() {
        return source;
    }

    public String getSourceIcon() {
        return sourceIcon;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getSeriesFlag() {
        return seriesFlag;
    }

    public String getHasAttitude() {
        return hasAttitude;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
