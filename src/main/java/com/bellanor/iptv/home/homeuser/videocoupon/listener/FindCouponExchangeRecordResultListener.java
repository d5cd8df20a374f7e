/*
 * Callbacks for the exchange record query: success delivers the parsed response bean, and failure
 * carries no details at all.
 */
package com.bellanor.iptv.home.homeuser.videocoupon.listener;

import com.bellanor.iptv.home.homeuser.videocoupon.bean.FindCouponExchangeRecordResponseBean;

public interface FindCouponExchangeRecordResultListener {
    void onFindCouponExchangeRecordSuccess(FindCouponExchangeRecordResponseBean findCouponExchangeRecordResponseBean);

    void onFindCouponExchangeRecordFail();
}
