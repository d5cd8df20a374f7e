/* Stand-in for the Qiniu PLDroid RTC streaming SDK (no registry serves it): the states of a co-hosting (conference) session. */
package com.qiniu.pili.droid.rtcstreaming;

public enum RTCConferenceState {
    READY,
    CONNECT_FAIL,
    VIDEO_PUBLISH_FAILED,
    AUDIO_PUBLISH_FAILED,
    VIDEO_PUBLISH_SUCCESS,
    AUDIO_PUBLISH_SUCCESS,
    USER_JOINED_AGAIN,
    USER_KICKOUT_BY_HOST,
    OPEN_CAMERA_FAIL,
    AUDIO_RECORDING_FAIL
}
