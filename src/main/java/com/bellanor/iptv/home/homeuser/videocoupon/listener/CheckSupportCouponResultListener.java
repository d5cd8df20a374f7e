/*
 * Callbacks reporting whether coupon exchange is supported, with a failure message.
 */
package com.bellanor.iptv.home.homeuser.videocoupon.listener;

public interface CheckSupportCouponResultListener {
    void onCheckSupportCouponSuccess();
    void onCheckSupportCouponFail(String msg);
}
