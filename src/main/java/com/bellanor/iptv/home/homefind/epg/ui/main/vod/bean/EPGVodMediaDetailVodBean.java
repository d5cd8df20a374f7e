/*
 * Outer wrapper holding one single-video record.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean;

/**
 * 点播详情 单级影片最外面一层
 */
public class EPGVodMediaDetailVodBean {
    private EPGVodMediaDetailVodInfoBean vodinfo;

    public EPGVodMediaDetailVodInfoBean getVodinfo() {
        return vodinfo;
    }

    public void setVodinfo(EPGVodMediaDetailVodInfoBean vodinfo) {
        this.vodinfo = vodinfo;
    }
}
