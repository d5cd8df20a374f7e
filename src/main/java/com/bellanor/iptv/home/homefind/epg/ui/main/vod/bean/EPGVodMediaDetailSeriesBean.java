/*
 * Outer wrapper holding one series record.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean;

/**
 * 点播详情 多级影片（这里是两级）外面一层
 */
public class EPGVodMediaDetailSeriesBean {
    private EPGVodMediaDetailSeriesInfoBean serialInfo;

    public EPGVodMediaDetailSeriesInfoBean getSerialInfo() {
        return serialInfo;
    }

    public void setSerialInfo(EPGVodMediaDetailSeriesInfoBean serialInfo) {
        this.serialInfo = serialInfo;
    }

}
