/*
 * Holds request parameters as plain fields with getters and setters, and has no validation or
 * other logic. Of the setters, only setVid and setisVip return this, so only those two can be
 * chained. The ad fields start from set values rather than zero: ecpm is -1, and w and h are -999.
 */
package com.teltenix.ssp;

public class TParams {

    private int ispay;
    private int ispreview;
    private int hid;
    private int chid;
    private int vid;
    private String adParams;
    private String nid;
    private String from;
    private int position;
    /**
     * vip is public, so it can be read and written directly as well as through setisVip and
     * getISVip.
     */
    public int vip;
    private int channellive = 0;
    private int activityId;
    private int camera_id;

    // 广告相关
    private int ecpm = -1;
    /**
     * Starts at -999 until setW is called; setW accepts any int.
     */
    private int w = -999;
    /**
     * Starts at -999 until setH is called; setH accepts any int.
     */
    private int h = -999;
    private boolean isNative;


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public int getVid() {
        return vid;
    }

    public TParams setVid(int vid) {
        this.vid = vid;
        return this;
    }

    /**
     * Returns this, so the call can be chained the same way as setVid.
     */
    public TParams setisVip(int vip) {
        this.vip = vip;
        return this;
    }

    public int getISVip() {
        return vip;
    }

    public int getIspay() {
        return ispay;
    }

    public void setIspay(int ispay) {
        this.ispay = ispay;
    }

    public int getIspreview() {
        return ispreview;
    }

    /**
     * The setter's name differs from the getter's, getIspreview, but both use the same ispreview
     * field.
     */
    public void setIsppreview(int ispreview) {
        this.ispreview = ispreview;

    }

    public int getHid() {
        return hid;
    }

    public void setHid(int hid) {
        this.hid = hid;
    }

    public int getChid() {
        return chid;
    }

    public void setChid(int chid) {
        this.chid = chid;
    }


    public String getAdParams() {
        return adParams;
    }

    public void setAdParams(String adParams) {
        this.adParams = adParams;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }


    public int getChannellive() {
        return channellive;
    }

    public void setChannellive(int channellive) {
        this.channellive = channellive;
    }

    public int getCamera_id() {
        return camera_id;
    }

    public void setCamera_id(int camera_id) {
        this.camera_id = camera_id;
    }


    public int getEcpm() {
        return ecpm;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public boolean isNative() {
        return isNative;
    }

    public void setNative(boolean aNative) {
        isNative = aNative;
    }
}
