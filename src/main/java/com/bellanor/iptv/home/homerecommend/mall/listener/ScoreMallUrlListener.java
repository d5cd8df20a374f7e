/*
 * Callbacks through which a score mall address request reports one of three outcomes: an address,
 * a failed lookup, or a network error.
 */
package com.bellanor.iptv.home.homerecommend.mall.listener;

public interface ScoreMallUrlListener {
    /**
     * 成功拿到秀币商城地址的回调
     */
    void onUrlSuccess(String url);

    /**
     * 获取秀币商城地址失败的回调
     */
    void onUrlFail();

    /**
     * 获取秀币商城出现网络异常时的回调
     */
    void onNetError();
}
