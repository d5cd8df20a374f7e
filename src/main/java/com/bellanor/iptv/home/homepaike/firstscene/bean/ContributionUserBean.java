package com.bellanor.iptv.home.homepaike.firstscene.bean;

/**
 * A user of the charm ranking: who gave, and the charm value given (text).
 */
public class ContributionUserBean {

    private String id;
    private String nick;
    private String thumbnailUrl;
    private String bigPicUrl;
    private String charmValue;

    public String getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public String getCharmValue() {
        return charmValue;
    }
}
