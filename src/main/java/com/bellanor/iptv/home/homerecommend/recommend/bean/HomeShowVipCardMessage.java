/*
 * Holds the card or coupon notice answer as a top-level code and a nested data object whose status
 * carries the flag.
 */
package com.bellanor.iptv.home.homerecommend.recommend.bean;

/**
 * Answer of v7/shareActivity/getMessage: data.status 1 means the user has a new card/coupon.
 */
public class HomeShowVipCardMessage {
    /**
     * Stays 0 until set, and so does status.
     */
    private int code;
    /**
     * Null until set, so callers reading getData().getStatus() must check it first.
     */
    private DataBean data;

    public static class DataBean {
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
