/*
 * Callbacks for the coupon group query: success delivers the parsed bean, and failure carries no
 * details.
 */
package com.bellanor.iptv.home.homeuser.videocoupon.listener;

import com.bellanor.iptv.home.homeuser.videocoupon.bean.FindCouponGroupResponseBean;

public interface FindCouponGroupResultListener {
    void onRequestFindCouponGroupSuccess(FindCouponGroupResponseBean findCouponGroupResponseBean);

    void onRequestFindCouponGroupFail();
}
