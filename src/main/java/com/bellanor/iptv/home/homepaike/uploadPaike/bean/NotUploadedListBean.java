/*
 * Holds a list of NotUploadedBean entries through a plain getter and setter, storing the list
 * exactly as given, including null.
 */
package com.bellanor.iptv.home.homepaike.uploadPaike.bean;

import java.util.List;

public class NotUploadedListBean {

    public List<NotUploadedBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<NotUploadedBean> videoList) {
        this.videoList = videoList;
    }

    List<NotUploadedBean> videoList;
}
