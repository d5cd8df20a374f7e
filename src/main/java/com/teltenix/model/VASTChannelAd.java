/*
 * Extends VASTAd with a download status, a String id and a background color, plus shortcut
 * accessors that fetch third-party tracking URL lists for the "view" and "fb" event names through
 * the inherited getTrackingEventList. The no-argument forms pass a null play mode to the
 * one-argument forms.
 */
package com.teltenix.model;

import java.util.List;

public class VASTChannelAd extends VASTAd {

    private DownLoadInfoStatus downLoadInfoStatus;

    public DownLoadInfoStatus getDownLoadInfoStatus() {
        return downLoadInfoStatus;
    }

    public void setDownLoadInfoStatus(DownLoadInfoStatus downLoadInfoStatus){
        this.downLoadInfoStatus = downLoadInfoStatus;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static final String AD_DOUBLE_FEED314 = "9000314";
    public static final String AD_DOUBLE_FEED315 = "9000315";
    public static final String AD_DOUBLE_FEED316 = "9000316";
    public static final String AD_HUAXU = "9000167";

    public static final String AD_HORIZONTAL = "200048";

    public static final String AD_FENGCHE = "200050";

    /**
     * Defaults to 0xFF, that is 255, until setBgColor is called.
     */
    private int mBgColor = 0xFF;

    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(int bgColor) {
        this.mBgColor = bgColor;
    }


    /**
     * 获取曝光的第三方监测链接
     */
    public List<String> getTrackingEventView() {
        // Passes a null play mode; how null is handled is decided by getTrackingEventList in
        // VASTAd.
        return getTrackingEventView(null);
    }

    public List<String> getTrackingEventView(String playMode) {
        return getTrackingEventList(playMode, "view");
    }

    /**
     * 获取互动类操作触发时的第三方监测链接
     */
    public List<String> getTrackingEventFb() {
        return getTrackingEventFb(null);
    }

    public List<String> getTrackingEventFb(String playMode) {
        // Same lookup as the view list, keyed by the event name "fb" instead.
        return getTrackingEventList(playMode, "fb");
    }

}
