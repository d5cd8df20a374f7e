/*
 * Serializable model of one channel in the live-channel list. It holds the channel's ID, name,
 * picture URL, recommendation fields and channel number, the IDs, times and names of the live,
 * current and next programs, and its program list and week. Only getters, setters and toString are
 * defined. TVOnlineListAdapter reads the picture URL, the current and next program texts, and the
 * channel name for its rows and arrow taps.
 */
package com.bellanor.iptv.home.homeonline.tvonline.bean;

import java.io.Serializable;
import java.util.List;

public class OnlineData implements Serializable {
    private String id;// 频道ID
    /**
     * Passed to the analytics event when the row's arrow icon is tapped.
     */
    private String channelName; // 频道名字
    /**
     * TVOnlineListAdapter uses this both as the image URL and as the image view's tag, so an equal
     * string skips a reload.
     */
    private String pics; // 图片URL地址


    private String recommendPic;
    private String recommendContent;

    private String disId;
    private String channelNumber;
    private List<OnlineChannelProgram> programslist;

    private String onlineProgramId; // 正在直播的节目的ID
    private String nowProgramId; // 当前节目的ID
    private String nowProgramTime; // 当前节目播放的时间 ---时间格式
    /**
     * Shown in the row's channel name text view; a null value clears that text.
     */
    private String nowProgram; // 当前节目名字
    /**
     * A preformatted time string that the list row displays as is, without parsing.
     */
    private String nextTime; // 下一节目播放的时间 ---时间格式
    private String nextProgram; // 下一节目名字

    public String getRecommendPic() {
        return recommendPic;
    }

    public void setRecommendPic(String recommendPic) {
        this.recommendPic = recommendPic;
    }

    public String getRecommendContent() {
        return recommendContent;
    }

    public void setRecommendContent(String recommendContent) {
        this.recommendContent = recommendContent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getPics() {
        return pics;
    }

    public String getNowProgram() {
        return nowProgram;
    }


    public void setNowProgram(String nowProgram) {
        this.nowProgram = nowProgram;
    }

    public String getNextTime() {
        return nextTime;
    }

    public void setNextTime(String nextTime) {
        this.nextTime = nextTime;
    }

    public String getNextProgram() {
        return nextProgram;
    }

    public void setNextProgram(String nextProgram) {
        this.nextProgram = nextProgram;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getNowProgramId() {
        return nowProgramId;
    }

    public void setNowProgramId(String nowProgramId) {
        this.nowProgramId = nowProgramId;
    }

    public String getOnlineProgramId() {
        return onlineProgramId;
    }

    public void setOnlineProgramId(String onlineProgramId) {
        this.onlineProgramId = onlineProgramId;
    }

    public String getNowProgramTime() {
        return nowProgramTime;
    }

    public void setNowProgramTime(String nowProgramTime) {
        this.nowProgramTime = nowProgramTime;
    }

    public List<OnlineChannelProgram> getProgramslist() {
        return programslist;
    }

    public void setProgramslist(List<OnlineChannelProgram> programslist) {
        this.programslist = programslist;
    }

    private OnlineProgramWeek onlineProgramWeek;

    public OnlineProgramWeek getOnlineProgramWeek() {
        return onlineProgramWeek;
    }

    public void setOnlineProgramWeek(OnlineProgramWeek onlineProgramWeek) {
        this.onlineProgramWeek = onlineProgramWeek;
    }


    public String getDisId() {
        return disId;
    }

    public void setDisId(String disId) {
        this.disId = disId;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    @Override
    public String toString() {
        // Leaves out recommendPic and recommendContent. programslist and onlineProgramWeek are
        // printed through their own toString.
        return "OnlineData{" +
                "id='" + id + '\'' +
                ", channelName='" + channelName + '\'' +
                ", pics='" + pics + '\'' +
                ", disId='" + disId + '\'' +
                ", channelNumber='" + channelNumber + '\'' +
                ", programslist=" + programslist +
                ", onlineProgramId='" + onlineProgramId + '\'' +
                ", nowProgramId='" + nowProgramId + '\'' +
                ", nowProgramTime='" + nowProgramTime + '\'' +
                ", nowProgram='" + nowProgram + '\'' +
                ", nextTime='" + nextTime + '\'' +
                ", nextProgram='" + nextProgram + '\'' +
                ", onlineProgramWeek=" + onlineProgramWeek +
                '}';
    }
}
