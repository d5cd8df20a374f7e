package com.bellanor.iptv.plugflow.bean;

/**
 * The result of grabbing a red packet: the points won (empty when none were left).
 */
public class OpenRedPacket {

    private String credit;

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }
}
