package com.bellanor.iptv.plugflow.bean;

/**
 * The answer of the room's play-count call: the count itself.
 */
public class PushStreamPlayCountCallBackBean {

    private int data;

    public int getData() {
        return data;
    }
}
