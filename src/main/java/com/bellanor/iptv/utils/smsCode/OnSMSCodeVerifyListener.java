package com.bellanor.iptv.utils.smsCode;

/**
 * Result of SMSCodeUtils.verifySMSCode: success carries the rId of the last sent code.
 */
public interface OnSMSCodeVerifyListener {
    void onVerifyFail();

    void onVerifySuccess(String key);
}
