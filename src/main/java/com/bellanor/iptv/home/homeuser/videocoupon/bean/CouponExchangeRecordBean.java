/*
 * Describes one entry in the coupon exchange record list, as a Serializable bean filled through
 * its setters. Unlike CouponBean, its getters return fields as stored, so any String may be null.
 * VideoCouponExchangeRecordFragment compares isExpired with COUPON_STATUS_IS_EXPIRE to block
 * clicks on expired records. It also uses mobileVodId, contentId, contentTitle and type to decide
 * whether and how to open the content detail page.
 */
package com.bellanor.iptv.home.homeuser.videocoupon.bean;

import java.io.Serializable;

/**
 * Description: 观影券兑换记录列表item的bean
 */
public class CouponExchangeRecordBean implements Serializable {

    /**
     * Compared with isExpired only; the value 1 marks a record expired, so a click on it is
     * ignored.
     */
    public static int COUPON_STATUS_IS_EXPIRE = 1;  // 表示已过期

    /**
     * Fields have package access, so classes in this package can read and write them without the
     * accessors.
     */
    String usedTime;
    String contentId;
    String id;
    String userBoundStatus;
    /**
     * 0 unless set; only the value 1 counts as expired.
     */
    int isExpired;
    String expiredTime;
    int status;
    String disId;
    /**
     * Accessors follow the boolean bean pattern, isCharge and setCharge, rather than getIsCharge.
     */
    boolean isCharge;
    String charges;
    String mobileVodId;
    String type;
    String contentTitle;
    String pic;

    public String getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserBoundStatus() {
        return userBoundStatus;
    }

    public void setUserBoundStatus(String userBoundStatus) {
        this.userBoundStatus = userBoundStatus;
    }

    public int getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDisId() {
        return disId;
    }

    public void setDisId(String disId) {
        this.disId = disId;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public void setCharge(boolean charge) {
        isCharge = charge;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    /**
     * A click opens the detail page only when StringUtils.isEmpty reports this value empty; other
     * records are left alone.
     */
    public String getMobileVodId() {
        return mobileVodId;
    }

    public void setMobileVodId(String mobileVodId) {
        this.mobileVodId = mobileVodId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    @Override
    public String toString() {
        return "CouponExchangeRecordBean{" +
                "usedTime='" + usedTime + '\'' +
                ", contentId='" + contentId + '\'' +
                ", id='" + id + '\'' +
                ", userBoundStatus='" + userBoundStatus + '\'' +
                ", isExpired=" + isExpired +
                ", expiredTime='" + expiredTime + '\'' +
                ", status=" + status +
                ", disId='" + disId + '\'' +
                ", isCharge=" + isCharge +
                ", charges='" + charges + '\'' +
                ", mobileVodId='" + mobileVodId + '\'' +
                ", type='" + type + '\'' +
                ", contentTitle='" + contentTitle + '\'' +
                ", pic='" + pic + '\'' +
                '}';
    }
}
