/*
 * Callback delivering a boolean result through success, or fail with no detail.
 */
package com.bellanor.iptv.home.homeModule.face;

public interface IContentNeedPay {

    void success(boolean result);

    void fail();
}
