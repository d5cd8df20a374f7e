package com.bellanor.iptv.home.homefind.epg.ui.main.record.bean;

import java.io.Serializable;

/**
 * One picture of a favourite or history item: type ("6" the list poster) and its url.
 */
public class EPGPicBean implements Serializable {

    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
