/*
 * Callbacks for the coupon usage introduction query: success delivers the parsed response bean,
 * and failure carries no details.
 */
package com.bellanor.iptv.home.homeuser.videocoupon.listener;

import com.bellanor.iptv.home.homeuser.videocoupon.bean.FindCouponUseIntroduceResponseBean;

public interface FindCouponUseIntroduceResultListener {
    void onFindCouponUseIntroduceSuccess(FindCouponUseIntroduceResponseBean findCouponUseIntroduceResponseBean);

    void onFindCouponUseIntroduceFail();
}
