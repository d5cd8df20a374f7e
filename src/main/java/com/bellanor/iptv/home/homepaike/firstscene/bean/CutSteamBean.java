/*
 * Carries a stream-cut chat notice as plain fields on top of Message, with getters and setters
 * only and no checks or derived values.
 */
package com.bellanor.iptv.home.homepaike.firstscene.bean;

import com.bellanor.iptv.home.widget.chatroom.bean.Message;

/**
 * The chat-room notice that a stream was cut: whether it is still live (1) and the final praise
 * and viewer counts.
 */
public class CutSteamBean extends Message {

    /**
     * The message type text as received; nothing here compares or checks it.
     */
    private String type;
    /**
     * An int flag rather than a boolean, so readers compare it against 1 themselves.
     */
    private int isLive;
    private String description;
    /**
     * Counts are held as ints as received and are never summed or validated here.
     */
    private int attitudeCount;
    private int joinCount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAttitudeCount() {
        return attitudeCount;
    }

    public void setAttitudeCount(int attitudeCount) {
        this.attitudeCount = attitudeCount;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }
}
