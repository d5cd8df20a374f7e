/*
 * Holds the URL of one radio poster image, set once at construction.
 */
package com.bellanor.iptv.home.homeonline.radio.player.adapter;

public class RadioPosterItem {

    private String picUrl;

    public RadioPosterItem(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
