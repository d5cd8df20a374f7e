/*
 * Holds a chat-room gift notice as plain fields on top of Message; the getters and setters only
 * store and return values, so all interpretation is left to whoever reads the notice.
 */
package com.bellanor.iptv.home.homepaike.firstscene.bean;

import com.bellanor.iptv.home.widget.chatroom.bean.Message;

/**
 * The chat-room notice of a gift sent to the anchor: the line shown, the gift picture and the
 * anchor's charm value after it.
 */
public class GiftMessageBean extends Message {

    private String type;
    /**
     * Kept as an int as received; nothing here checks that it is positive.
     */
    private int sendNumber;
    private String chatRoomId;
    /**
     * The text line shown for the notice, stored exactly as sent.
     */
    private String description;
    private String fromUserId;
    private String picUrl;
    /**
     * Kept as text, so it can be shown as it is but must be parsed before any numeric comparison.
     */
    private String charmValue;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSendNumber() {
        return sendNumber;
    }

    public void setSendNumber(int sendNumber) {
        this.sendNumber = sendNumber;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(String charmValue) {
        this.charmValue = charmValue;
    }
}
