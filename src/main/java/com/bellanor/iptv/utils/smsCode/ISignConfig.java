package com.bellanor.iptv.utils.smsCode;

/**
 * Result of the guidance config requests (sign-in page, sign-in detail, mall): the page url.
 */
public interface ISignConfig {
    void result(String url, boolean isOk);
}
