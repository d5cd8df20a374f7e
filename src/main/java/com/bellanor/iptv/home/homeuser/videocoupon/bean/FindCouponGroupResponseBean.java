package com.bellanor.iptv.home.homeuser.videocoupon.bean;

/**
 * Answer of the coupon-group query (findCouponGroup; nothing reads more than its code).
 */
public class FindCouponGroupResponseBean {
    private int code;

    public int getCode() {
        return code;
    }
}
