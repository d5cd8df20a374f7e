/*
 * Holds a reply to a related-content query: a numeric status code, the PaikeVodBean it concerns, a
 * message and a list of recommended RelatedVideoBean items.
 */
package com.bellanor.iptv.home.homepaike.paike.bean;

import com.bellanor.iptv.home.homerecommend.player.bean.RelatedVideoBean;

import java.util.List;

public class RelatedPaikeBean {

    /**
     * This code is an int, unlike PaikeSettingBean's string code, so a success check here compares
     * numbers, not text.
     */
    private int code;
    private PaikeVodBean info;
    private String message;
    private List<RelatedVideoBean> recommend;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public PaikeVodBean getInfo() {
        return info;
    }

    public void setInfo(PaikeVodBean info) {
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
