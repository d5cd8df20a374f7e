package com.bellanor.iptv.plugflow.bean;

/**
 * A red packet the anchor sent: the set id that viewers grab from.
 */
public class RedPacketMsg {

    private String redPacketSet;

    public String getRedPacketSet() {
        return redPacketSet;
    }

    public void setRedPacketSet(String redPacketSet) {
        this.redPacketSet = redPacketSet;
    }
}
