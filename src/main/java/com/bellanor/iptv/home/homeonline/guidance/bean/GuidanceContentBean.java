/*
 * Holds one programme row of the guide list as Gson fills it from the server's JSON, plus two
 * flags the client sets itself: whether the programme is booked locally and whether the user
 * started it from this list. Start and end times are kept as strings in the yyyyMMddHHmmss
 * pattern, and getPlayState compares them with the current time to class a row as live, past or
 * upcoming.
 */
package com.bellanor.iptv.home.homeonline.guidance.bean;

import com.bellanor.iptv.utils.TimeUtil;

public class GuidanceContentBean {

    private String programStarttime;
    private String programEndtime;
    private String channelId;
    private String programName;
    private String programId;
    private String programProductPicUrl;
    // 是否已预定
    private boolean isScheduled;
    private String disId;

    // 正在播放标记，列表中只会有一个
    private boolean isPlayingByUser;

    /**
     * Reads the raw start time with the pattern yyyyMMddHHmmss through TimeUtil, then rewrites it
     * in the month-day, hour-minute display pattern.
     */
    public String getProgramStarttimeShow() {
        return TimeUtil.getFormatedDateTime(TimeUtil.getFormatedDateTime(programStarttime,
                "yyyyMMddHHmmss"),"MM月dd日 HH:mm");
    }

    public String getProgramStarttime() {
        return programStarttime;
    }

    public void setProgramStarttime(String programStarttime) {
        this.programStarttime = programStarttime;
    }

    public String getProgramEndtime() {
        return programEndtime;
    }

    public void setProgramEndtime(String programEndtime) {
        this.programEndtime = programEndtime;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getProgramProductPicUrl() {
        return programProductPicUrl;
    }

    public void setProgramProductPicUrl(String programProductPicUrl) {
        this.programProductPicUrl = programProductPicUrl;
    }

    public boolean getIsScheduled() {
        return isScheduled;
    }

    public void setIsScheduled(boolean scheduled) {
        isScheduled = scheduled;
    }

    public boolean getIsPlayingByUser() {
        return isPlayingByUser;
    }

    public void setIsPlayingByUser(boolean playingByUser) {
        isPlayingByUser = playingByUser;
    }

    public enum PlayState {
        isPlaying,
        hasPlayed,
        notPlayed
    }

    public PlayState getPlayState() {
        // Stays null when none of the three checks below holds, so a caller's play-state branches
        // must allow for null.
        PlayState playState = null;
        // Tested first, so a programme running now counts as playing before the separate end-time
        // and start-time checks are reached.
        if(TimeUtil.isCurrentDateTimeBetween(TimeUtil.getFormatedDateTime(programStarttime,"yyyyMMddHHmmss"), TimeUtil.getFormatedDateTime(programEndtime,"yyyyMMddHHmmss"))) {
            playState = PlayState.isPlaying;
        } else if(TimeUtil.isCurrentDateTimeAfter(programEndtime,"yyyyMMddHHmmss")) {
            playState = PlayState.hasPlayed;
        } else if(TimeUtil.isCurrentDateTimeBefore(programStarttime,"yyyyMMddHHmmss")) {
            playState = PlayState.notPlayed;
        }
        return playState;
    }

    public String getDisId() {
        return disId;
    }

    public void setDisId(String disId) {
        this.disId = disId;
    }
}
