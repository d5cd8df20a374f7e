package com.bellanor.iptv.utils.smsCode;

/**
 * Resend countdown of the SMS code, in seconds.
 */
public interface OnSMSCodeCountDownListener {
    void onCountDownStart(int countdown);

    void onCountDownChange(int countdown);

    void onCountDownComplete(int countdown);
}
