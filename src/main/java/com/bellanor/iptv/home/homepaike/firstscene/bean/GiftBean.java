package com.bellanor.iptv.home.homepaike.firstscene.bean;

/**
 * A gift of the gift list: its name, picture and price in points (text, shown as it is).
 */
public class GiftBean {

    private String id;
    private String title;
    private String point;
    private String picUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPoint() {
        return point;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
