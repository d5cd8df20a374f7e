/*
 * Carries two lists of PaikeVodBean from one query: the matched videos and the recommended ones.
 * Both stay null until set.
 */
package com.bellanor.iptv.home.homepaike.paike.bean;

import java.util.List;

/**排客接口查询到的视频结果返回封装类*/
public class PaikeVodResultsBean {
    private List<PaikeVodBean> pvods;
    private List<PaikeVodBean> recommends;

    public List<PaikeVodBean> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<PaikeVodBean> recommends) {
        this.recommends = recommends;
    }

    public List<PaikeVodBean> getPvods() {
        return pvods;
    }

    public void setPvods(List<PaikeVodBean> pvods) {
        this.pvods = pvods;
    }
}
