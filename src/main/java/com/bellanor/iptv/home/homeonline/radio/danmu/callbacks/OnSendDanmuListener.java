/*
 * Reports the outcome of sending a danmu: success with a send flag, or failure.
 */
package com.bellanor.iptv.home.homeonline.radio.danmu.callbacks;

public interface OnSendDanmuListener {
    void onResultSuccess(boolean isSend);
    void onResultFailed();
}
