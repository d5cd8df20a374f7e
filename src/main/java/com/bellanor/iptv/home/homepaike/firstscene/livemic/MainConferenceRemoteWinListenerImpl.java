/*
 * Listens to RTC conference events on the host side. Every conference state is only logged.
 * Remote-window events keep LiveStreamManager's conference set in step with the user ids of remote
 * participants whose windows are attached: an attach adds the id and a detach removes it.
 */
package com.bellanor.iptv.home.homepaike.firstscene.livemic;

import com.bellanor.iptv.home.homepaike.firstscene.manager.LiveStreamManager;
import com.bellanor.iptv.utils.Log.W4Log;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener;
import com.qiniu.pili.droid.rtcstreaming.RTCRemoteWindowEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;

public class MainConferenceRemoteWinListenerImpl implements RTCConferenceStateChangedListener,
        RTCRemoteWindowEventListener {

    private static final String TAG = "MainConferenceRemoteWinListenerImpl";

    @Override
    public void onConferenceStateChanged(RTCConferenceState rtcConferenceState, int i) {
        // Nothing here changes state; even USER_KICKOUT_BY_HOST is only written to the log.
        switch (rtcConferenceState) {
            case READY:
                W4Log.d(TAG, "conference READY");
                break;
            case CONNECT_FAIL:
                W4Log.d(TAG, "conference CONNECT_FAIL");
                break;
            case VIDEO_PUBLISH_FAILED:
            case AUDIO_PUBLISH_FAILED:
                W4Log.d(TAG, "conference VIDEO_PUBLISH_FAILED");
                break;
            case VIDEO_PUBLISH_SUCCESS:
                W4Log.d(TAG, "conference VIDEO_PUBLISH_SUCCESS");
                break;
            case AUDIO_PUBLISH_SUCCESS:
                W4Log.d(TAG, "conference AUDIO_PUBLISH_SUCCESS");
                break;
            case USER_JOINED_AGAIN:
                W4Log.d(TAG, "conference USER_JOINED_AGAIN");
                break;
            case USER_KICKOUT_BY_HOST:
                W4Log.d(TAG, "conference USER_KICKOUT_BY_HOST");
                break;
            case OPEN_CAMERA_FAIL:
                W4Log.d(TAG, "conference OPEN_CAMERA_FAIL");
                break;
            case AUDIO_RECORDING_FAIL:
                W4Log.d(TAG, "conference AUDIO_RECORDING_FAIL");
                break;
        }
    }

    /**
     * 将连麦的远端用户加入集合
     *
     * @param rTCVideoWindow
     * @param s
     */
    @Override //s为userId
    public void onRemoteWindowAttached(RTCVideoWindow rTCVideoWindow, String s) {
        W4Log.d(TAG, "onRemoteWindowAttached: " + s);
        // The set belongs to the manager singleton, so any code that reads the conference set sees
        // this participant once its window attaches.
        LiveStreamManager.getInstance().getConferenceSet().add(s);
    }

    @Override //从集合中移除远端用户
    public void onRemoteWindowDetached(RTCVideoWindow rTCVideoWindow, String s) {
        W4Log.d(TAG, "onRemoteWindowDetached: " + s);
        // Only an id already in the set is removed, so a detach for an unknown user changes
        // nothing.
        if (LiveStreamManager.getInstance().getConferenceSet().contains(s)) {
            LiveStreamManager.getInstance().getConferenceSet().remove(s);
        }
    }
}
