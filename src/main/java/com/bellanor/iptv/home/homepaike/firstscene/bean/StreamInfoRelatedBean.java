/*
 * Groups a code and message with one StreamInfoBean and a list of RelatedVideoBean
 * recommendations; every field stays at its default, 0 or null, until its setter runs.
 */
package com.bellanor.iptv.home.homepaike.firstscene.bean;

import com.bellanor.iptv.home.homerecommend.player.bean.RelatedVideoBean;

import java.util.List;

public class StreamInfoRelatedBean {

    private int code;

    private StreamInfoBean info;

    private String message;

    /**
     * May be null; the setter stores the list reference it is given.
     */
    private List<RelatedVideoBean> recommend;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public StreamInfoBean getInfo() {
        return info;
    }

    public void setInfo(StreamInfoBean info) {
        this.info = info;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<RelatedVideoBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<RelatedVideoBean> recommend) {
        this.recommend = recommend;
    }
}
