package com.bellanor.iptv.utils.smsCode;

/**
 * Result of sending an SMS code: the service's code ("200" sent, "-102" request failed) and
 * message.
 */
public interface OnSMSCodeResult {
    void sendResult(String code, String msg);
}
