/* Stand-in for the Qiniu PLDroid RTC streaming SDK (no registry serves it): told when a remote user's video
 * window joins or leaves. */
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCRemoteWindowEventListener {
    void onRemoteWindowAttached(RTCVideoWindow window, String remoteUserId);

    void onRemoteWindowDetached(RTCVideoWindow window, String remoteUserId);
}
