package com.bellanor.iptv.home.homeuser.videocoupon.bean;

import java.util.ArrayList;

/**
 * One page of what the user's coupons were exchanged for, and the total count.
 */
public class FindCouponExchangeRecordResponseBean {
    private int code;
    private int total;
    private ArrayList<CouponExchangeRecordBean> records;

    public int getCode() {
        return code;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<CouponExchangeRecordBean> getRecords() {
        return records;
    }
}
