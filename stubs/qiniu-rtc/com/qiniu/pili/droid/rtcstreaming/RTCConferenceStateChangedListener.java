/* Stand-in for the Qiniu PLDroid RTC streaming SDK (no registry serves it): told of each conference state. */
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCConferenceStateChangedListener {
    void onConferenceStateChanged(RTCConferenceState state, int extra);
}
