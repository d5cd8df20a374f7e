/*
 * Callbacks for the user's coupon list query: success delivers the parsed bean, and failure gives
 * no details.
 */
package com.bellanor.iptv.home.homeuser.videocoupon.listener;

import com.bellanor.iptv.home.homeuser.videocoupon.bean.FindUserCouponResponseBean;

public interface FindUserCouponResultListener {
    void onRequestFindUserCouponSuccess(FindUserCouponResponseBean findUserCouponResponseBean);

    void onRequestFindUserCouponFail();
}
