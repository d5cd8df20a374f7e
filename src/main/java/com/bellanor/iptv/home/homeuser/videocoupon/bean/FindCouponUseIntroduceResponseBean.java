package com.bellanor.iptv.home.homeuser.videocoupon.bean;

/**
 * The coupon usage rules shown in the rules dialog: a title and its text.
 */
public class FindCouponUseIntroduceResponseBean {
    private int code;
    private String title;
    private String content;

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
