/*
 * Serializable container for a channel-list response: a code, a timestamp, the channel items, the
 * index of the channel to play, the currently live program, and a channel type and name. Items
 * live in two lists, data and channelLives. getData prefers channelLives when it holds at least
 * one item, and setChannelLives also writes data, so either setter feeds getData.
 */
package com.bellanor.iptv.home.homeonline.tvonline.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnlineBaseBean implements Serializable {

    private int code;
    // data初始化为空防止空指针异常
    private List<OnlineData> data = new ArrayList<>();
    private int playIndex;// 指定要播放的频道的index
    private long timestamp;
    private OnlineChannelProgram reBackNowPlayProgram;// 当前正在直播的节目
    /**
     * Keeps this default until setChannelType or setName replaces it.
     */
    private String channelType = "jl";
    private String name;

    public List<OnlineData> getChannelLives() {
        return channelLives;
    }

    public String getName() {
        return name;
    }

    /**
     * Also copies name into channelType, so getChannelType returns the last name set unless
     * setChannelType runs afterwards.
     */
    public void setName(String name) {
        setChannelType(name);
        this.name = name;
        channelType = name;
    }

    /**
     * 同时设置data
     */
    public void setChannelLives(List<OnlineData> channelLives) {
        // Both fields end up holding the same list, or, when the argument is null, each holds its
        // own new empty list.
        setData(channelLives);
        if (channelLives == null) {
            this.channelLives = new ArrayList<>();
        } else
            this.channelLives = channelLives;
    }

    private List<OnlineData> channelLives = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /*
    如果channelLives为空那就返回data
     */
    public List<OnlineData> getData() {
        // Example: with channelLives empty and data holding three items, data is returned; with
        // one item in channelLives, channelLives is returned whatever data holds.
        if (channelLives != null && channelLives.size() >= 1)
            return channelLives;
        else
            return data;
    }

    /*
    如果data是null就置为新的空数组
     */
    public void setData(List<OnlineData> data) {
        if (data == null)
            this.data = new ArrayList<>();
        else
            this.data = data;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public OnlineChannelProgram getReBackNowPlayProgram() {
        return reBackNowPlayProgram;
    }

    public void setReBackNowPlayProgram(OnlineChannelProgram reBackNowPlayProgram) {
        this.reBackNowPlayProgram = reBackNowPlayProgram;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }
}
