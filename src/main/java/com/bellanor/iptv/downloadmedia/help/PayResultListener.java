package com.bellanor.iptv.downloadmedia.help;

/**
 * 支付结果回调
 */
public interface PayResultListener {

    /**
     * 支付成功
     *
     */
    void onPaySuccess();

    /**
     * 支付取消
     */
    void onPayCancel();

    /**
     * 支付错误
     */
    void onPayError();
}
