package com.bellanor.iptv.home.homepaike.uploadPaike.bean;

import java.io.Serializable;

/**
 * A tag (id and title); it travels in fragment arguments under "TagBean".
 */
public class TagBean implements Serializable {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
