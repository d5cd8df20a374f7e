package com.bellanor.iptv.home.homeuser.videocoupon.bean;

import java.util.ArrayList;

/**
 * One page of the user's video coupons: conpous (the server's spelling) and the total count.
 */
public class FindUserCouponResponseBean {
    private int code;
    private int total;
    private ArrayList<CouponBean> conpous;

    public int getCode() {
        return code;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<CouponBean> getConpous() {
        return conpous;
    }
}
