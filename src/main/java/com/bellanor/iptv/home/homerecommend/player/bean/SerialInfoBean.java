package com.bellanor.iptv.home.homerecommend.player.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a series from v11/vodDetail/withRec (and one page of episodes from v2/vodDetail/getMore):
 * the series with its loaded episodes, the related videos, the paging version, and the auth flag that
 * VodDetailInfoUtil sets from v11/vas/auth/serviceAuth (false unless the server authorises).
 */
public class SerialInfoBean implements Serializable {
    private String cuccId;
    private boolean auth;
    private VodMediaSeriesDetailBean serialInfo;
    private List<RelatedVideoBean> recommend;
    private String version;

    public String getCuccId() {
        return cuccId;
    }

    public void setCuccId(String cuccId) {
        this.cuccId = cuccId;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public VodMediaSeriesDetailBean getSerialInfo() {
        return serialInfo;
    }

    public void setSerialInfo(VodMediaSeriesDetailBean serialInfo) {
        this.serialInfo = serialInfo;
    }

    public List<RelatedVideoBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<RelatedVideoBean> recommend) {
        this.recommend = recommend;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
