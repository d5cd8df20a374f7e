/*
 * Adds three string fields to Message. Which ones a notice carries depends on its kind, and any
 * field not sent stays null.
 */
package com.bellanor.iptv.home.widget.chatroom.bean;

/**
 * A red-envelope notice ("bonus") or a vote-count update ("addCount") pushed into the room.
 */
public class HongBaoMessage extends Message {
    private String bonusId;
    private String bonusType;
    /**
     * The count arrives as a string and must be parsed before any number is added to it.
     */
    private String addCount;

    public String getBonusId() {
        return bonusId;
    }

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    public String getBonusType() {
        return bonusType;
    }

    public void setBonusType(String bonusType) {
        this.bonusType = bonusType;
    }

    public String getAddCount() {
        return addCount;
    }

    public void setAddCount(String addCount) {
        this.addCount = addCount;
    }
}
