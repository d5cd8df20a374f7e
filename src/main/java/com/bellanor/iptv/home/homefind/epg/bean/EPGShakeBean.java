package com.bellanor.iptv.home.homefind.epg.bean;

import java.io.Serializable;

/**
 * The box's answer to a pull (PLAYCTL_GET_PLAY_MESSAGE): what it plays now, to go on playing it on
 * the phone. type "pull"; code 1 with playVideoType "2" VOD, "0" live, other catch-up; code -1 with
 * errorType 1 when nothing is played. Times are yyyyMMddHHmmss on the wire, currentPlayTime is in
 * seconds.
 */
public class EPGShakeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private int errorType;
    private String type;
    private String playVideoType;
    private String mediaID;
    private String mediaName;
    private String categoryID;
    private String seriesID;
    private boolean isSeries;
    private String currentPlayTime;
    private String startTime;
    private String endTime;

    public int getCode() {
        return code;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getType() {
        return type;
    }

    public String getPlayVideoType() {
        return playVideoType;
    }

    public String getMediaID() {
        return mediaID;
    }

    public void setMediaID(String mediaID) {
        this.mediaID = mediaID;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getSeriesID() {
        return seriesID;
    }

    public boolean getIsSeries() {
        return isSeries;
    }

    public String getCurrentPlayTime() {
        return currentPlayTime;
    }

    public void setCurrentPlayTime(String currentPlayTime) {
        this.currentPlayTime = currentPlayTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
