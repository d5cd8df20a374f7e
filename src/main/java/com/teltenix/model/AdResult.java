/*
 * Plain holder of an ad request's parameters and, after the answer, its result kind. appId and
 * posId are set only by the two-argument constructor, since they have no setters; the no-argument
 * constructor leaves them null. Every other field is written by its own setter. Until then, int
 * fields read 0 and String fields read null.
 */
package com.teltenix.model;

/**
 * Parameters of an ad request as the host gives them (application and position ids, the video,
 * the viewer's VIP and pay state, the live channel) and, once answered, the kind of the result.
 */
public class AdResult {
    /**
     * Fixed at construction: no setter exists for this or posId.
     */
    private String appId;
    private String posId;
    private String requestType;
    private int bidType;
    private int vid;
    private String nid;
    /**
     * The VIP, pay and preview flags are held as ints, 0 when the host never sets them.
     */
    private int isVip;
    private int isPay;
    private int isPreview;
    private int hid;
    private int chid;
    private String from;
    /**
     * Extra request parameters kept as one String, stored as given.
     */
    private String adParams;
    private int channelLive;
    private int activityId;
    private int cameraId;
    /**
     * Plain int with no range check; 0 until setPosition runs.
     */
    private int position;
    /**
     * resultType and resultFrom stay 0 until the answer is known; see their getters for the codes.
     */
    private int resultType;
    private int resultFrom;

    /**
     * Leaves appId and posId null for good, because neither has a setter.
     */
    public AdResult() {
    }

    public AdResult(String appId, String posId) {
        this.appId = appId;
        this.posId = posId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    public String getRequestType() {
        return requestType;
    }

    /**
     * requestType is stored without checks; null when never set.
     */
    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public int getBidType() {
        return bidType;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getIsPreview() {
        return isPreview;
    }

    public void setIsPreview(int isPreview) {
        this.isPreview = isPreview;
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

    /** Where the content plays ("vod", "detail", "feed", "live", ...): the scene of the ads. */
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getAdParams() {
        return adParams;
    }

    public void setAdParams(String adParams) {
        this.adParams = adParams;
    }

    public int getChannelLive() {
        return channelLive;
    }

    public void setChannelLive(int channelLive) {
        this.channelLive = channelLive;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** 4580: a real answer worth a response report; 0 before any answer. */
    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    /** 4590: the answer came from the cache. */
    public int getResultFrom() {
        return resultFrom;
    }

    public void setResultFrom(int resultFrom) {
        // No check on the value: any int, including codes other than 4590, is stored.
        this.resultFrom = resultFrom;
    }
}
