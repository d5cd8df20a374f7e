package com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean;

import java.io.Serializable;

/**
 * A sub-category of an on-demand channel: its id and type are what v1/program/vodChannelDetail
 * pages by.
 */
public class EPGVodChannelResultSubBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String categoryId;
    private String categoryName;
    private String categoryType;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryType() {
        return categoryType;
    }
}
