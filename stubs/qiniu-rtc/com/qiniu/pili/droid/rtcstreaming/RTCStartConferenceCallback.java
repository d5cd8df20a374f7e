/* Stand-in for the Qiniu PLDroid RTC streaming SDK (no registry serves it): the result of joining a conference room. */
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCStartConferenceCallback {
    void onStartConferenceSuccess();

    void onStartConferenceFailed(int errorCode);
}
