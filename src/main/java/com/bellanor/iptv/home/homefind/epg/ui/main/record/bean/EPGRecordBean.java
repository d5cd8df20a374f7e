/*
 * Holds one record entry: an id, name, url, scene id, timestamp, platform, category, type and
 * media type as strings, plus a list of pictures. It implements Serializable, so it can go through
 * Java serialization.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.record.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class EPGRecordBean implements Serializable{

    private String id;
    private String name;
    private String url;
    private String sceneId;
    private String timeStamp;
    private String platform;
    private String category;
    private String type;
    private String mediaType;
    /**
     * Each EPGPicBean carries a type and a url, and the favourites adapter picks its poster from
     * this list by type.
     */
    private List<EPGPicBean > pics;

    /**
     * Each String getter turns a null or empty value into "" and stores that back in the field.
     * Callers such as the adapter's title binding and the fragment's type check therefore never
     * receive null.
     */
    public String getId() {
        if (TextUtils.isEmpty(id)){
            id = "";
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        if (TextUtils.isEmpty(name)){
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        if (TextUtils.isEmpty(url)){
            url = "";
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSceneId() {
        if (TextUtils.isEmpty(sceneId)){
            sceneId = "";
        }
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getTimeStamp() {
        if (TextUtils.isEmpty(timeStamp)){
            timeStamp = "";
        }
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPlatform() {
        if (TextUtils.isEmpty(platform)){
            platform = "";
        }
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getCategory() {
        if (TextUtils.isEmpty(category)){
            category = "";
        }
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        if (TextUtils.isEmpty(type)){
            type = "";
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMediaType() {
        if (TextUtils.isEmpty(mediaType)){
            mediaType = "";
        }
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Unlike the String getters, this returns the field exactly as set, which may be null; the
     * adapter checks for null before reading it.
     */
    public List<EPGPicBean> getPics() {
        return pics;
    }

    public void setPics(List<EPGPicBean> pics) {
        this.pics = pics;
    }
}
