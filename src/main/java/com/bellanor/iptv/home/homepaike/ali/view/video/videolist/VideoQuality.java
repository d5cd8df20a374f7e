/*
 * Three quality levels, each carrying a fixed two-letter code string that getValue returns
 * unchanged.
 */
package com.bellanor.iptv.home.homepaike.ali.view.video.videolist;

public enum VideoQuality {
    DEFAULT("OD"),
    DOWNLOAD("LD"),
    PLAY("FD");

    private String mValue;

    private VideoQuality(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
