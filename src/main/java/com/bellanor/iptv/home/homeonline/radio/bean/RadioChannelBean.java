/*
 * Serializable holder for one radio channel: its id, channelName, url and pics, plus the programme
 * data attached to it. That data is a full list, playing and live entries, a week schedule and a
 * current-play list. The only constructor derives a channel from another bean, so every instance
 * starts from an existing one.
 */
package com.bellanor.iptv.home.homeonline.radio.bean;

import java.io.Serializable;
import java.util.List;

public class RadioChannelBean implements Serializable{
    private String id;
    private String channelName;
    private String url;
    private String pics;
    /**
     * Kept apart from currentPlayProgramList; the copy constructor does not carry it over.
     */
    private List<RadioChannelProgramBean> programslist;
    private RadioChannelProgramBean playingProgram;
    private RadioChannelProgramBean liveProgram;
    private String disId;
    private RadioChannelProgramWeekBean radioChannelProgramWeekBean;
    private List<RadioChannelProgramBean> currentPlayProgramList;

    /**
     * Copies only id, channelName, url and pics from the source and takes the given list as
     * currentPlayProgramList. programslist, playingProgram, liveProgram, disId and
     * radioChannelProgramWeekBean stay null until set. A null source throws NullPointerException
     * on the first getter call. The list is stored by reference, so later changes by the caller
     * show through here.
     */
    public RadioChannelBean(RadioChannelBean radioChannelBean, List<RadioChannelProgramBean> currentPlayProgramList) {
        this.id = radioChannelBean.getId();
        this.channelName = radioChannelBean.getChannelName();
        this.url = radioChannelBean.getUrl();
        this.pics = radioChannelBean.getPics();
        this.currentPlayProgramList = currentPlayProgramList;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public List<RadioChannelProgramBean> getProgramslist() {
        return programslist;
    }

    public void setProgramslist(List<RadioChannelProgramBean> programslist) {
        this.programslist = programslist;
    }

    public RadioChannelProgramBean getPlayingProgram() {
        return playingProgram;
    }

    public void setPlayingProgram(RadioChannelProgramBean playingProgram) {
        this.playingProgram = playingProgram;
    }

    public RadioChannelProgramBean getLiveProgram() {
        return liveProgram;
    }

    public void setLiveProgram(RadioChannelProgramBean liveProgram) {
        this.liveProgram = liveProgram;
    }

    public RadioChannelProgramWeekBean getRadioChannelProgramWeekBean() {
        return radioChannelProgramWeekBean;
    }

    public void setRadioChannelProgramWeekBean(RadioChannelProgramWeekBean radioChannelProgramWeekBean) {
        this.radioChannelProgramWeekBean = radioChannelProgramWeekBean;
    }

    /**
     * Returns the very list handed to the constructor or setter, not a copy.
     */
    public List<RadioChannelProgramBean> getCurrentPlayProgramList() {
        return currentPlayProgramList;
    }

    public void setCurrentPlayProgramList(List<RadioChannelProgramBean> currentPlayProgramList) {
        this.currentPlayProgramList = currentPlayProgramList;
    }

    public String getDisId() {
        return disId;
    }

    public void setDisId(String disId) {
        this.disId = disId;
    }
}
