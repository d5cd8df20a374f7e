/*
 * Holds one coupon the user currently owns, as a plain Serializable bean filled through its
 * setters. Every String getter turns a null or empty field into "" and writes that back into the
 * field. As a result, callers never get null from a getter, and later toString output shows '' for
 * those fields. The two int fields are matched against the public constants:
 * VideoCouponListFragment treats a coupon as unusable when isExpired equals
 * COUPON_STATUS_IS_EXPIRED or status equals COUPON_STATUS_IS_USED.
 */
package com.bellanor.iptv.home.homeuser.videocoupon.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Description: 用户当前所持有优惠券的bean
 */
public class CouponBean implements Serializable {

    /**
     * Matched against isExpired, not status. Both constants hold 1, so a coupon counts as expired
     * when isExpired is 1. As non-final statics they are shared by every instance and are not
     * written by Java serialization.
     */
    public static int COUPON_STATUS_IS_EXPIRED = 1; // 表示已过期
    /**
     * Matched against status in VideoCouponListFragment.onItemClick; with value 1, a status of 1
     * marks the coupon used and blocks the jump to its category.
     */
    public static int COUPON_STATUS_IS_USED = 1;    // 表示优惠券已使用

    private String receiveTime;
    private String picUrl;
    private String name;
    private String couponTypeId;
    private String description;
    private String id;
    private String userBoundStatus;
    private int isExpired;
    /**
     * Passed to showEPGVodCategoryFragment when an unexpired, unused coupon is clicked.
     */
    private String categoryId;
    private String expiredTime;
    private String thumbnailUrl;
    private int status;

    /**
     * Lazy default: a null or empty receiveTime becomes "" here and stays "" afterwards, so
     * reading also changes the bean. The other String getters follow the same pattern.
     */
    public String getReceiveTime() {
        if (TextUtils.isEmpty(receiveTime)) {
            receiveTime = "";
        }
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getPicUrl() {
        if (TextUtils.isEmpty(picUrl)) {
            picUrl = "";
        }
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getName() {
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCouponTypeId() {
        if (TextUtils.isEmpty(couponTypeId)) {
            couponTypeId = "";
        }
        return couponTypeId;
    }

    public void setCouponTypeId(String couponTypeId) {
        this.couponTypeId = couponTypeId;
    }

    public String getDescription() {
        if (TextUtils.isEmpty(description)) {
            description = "";
        }
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserBoundStatus() {
        if (TextUtils.isEmpty(userBoundStatus)) {
            userBoundStatus = "";
        }
        return userBoundStatus;
    }

    public void setUserBoundStatus(String userBoundStatus) {
        this.userBoundStatus = userBoundStatus;
    }

    /**
     * Returns the raw int, which is 0 when never set; 0 does not equal COUPON_STATUS_IS_EXPIRED
     * and so reads as not expired.
     */
    public int getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public String getCategoryId() {
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = "";
        }
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getExpiredTime() {
        if (TextUtils.isEmpty(expiredTime)) {
            expiredTime = "";
        }
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getThumbnailUrl() {
        if (TextUtils.isEmpty(thumbnailUrl)) {
            thumbnailUrl = "";
        }
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * 0 when never set, which reads as unused when compared with COUPON_STATUS_IS_USED.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Reads the fields directly rather than through the getters, so a field whose getter has not
     * run yet prints as null. categoryId is the one field it leaves out.
     */
    @Override
    public String toString() {
        return "CouponBean{" +
                "receiveTime='" + receiveTime + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", name='" + name + '\'' +
                ", couponTypeId='" + couponTypeId + '\'' +
                ", description='" + description + '\'' +
                ", id='" + id + '\'' +
                ", userBoundStatus='" + userBoundStatus + '\'' +
                ", isExpired=" + isExpired +
                ", expiredTime='" + expiredTime + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", status=" + status +
                '}';
    }

}
