/*
 * Holds one server reply with a numeric code, a message, a headline video under info and a list of
 * related videos under recommend, exposed through plain getters and setters for filling and
 * reading.
 */
package com.bellanor.iptv.home.homefind.headline.bean;

import com.bellanor.iptv.home.homerecommend.player.bean.RelatedVideoBean;

import java.util.List;

public class HeadlineRelatedBean {
    private int code;
    private HeadlineVideoBean info;
    private String message;
    private List<RelatedVideoBean> recommend;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public HeadlineVideoBean getInfo() {
        return info;
    }

    public void setInfo(HeadlineVideoBean info) {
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
