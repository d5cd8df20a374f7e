/* Stand-in for the Qiniu PLDroid RTC streaming SDK (no registry serves it): the push-stream and conference
 * manager, with no camera, encoder or network. startCapture() reports READY (stream and conference);
 * startStreaming() then reports CONNECTING and STREAMING when a target stream was given, stopStreaming()
 * SHUTDOWN; startConference() joins when capturing with a room token. No remote user ever joins. Listeners are
 * called on the main looper. */
package com.qiniu.pili.droid.rtcstreaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class RTCMediaStreamingManager {

    /** Error code of a conference that can't be joined (not capturing, or no room token). */
    public static final int ERROR_CONFERENCE_NOT_READY = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<RTCVideoWindow> remoteWindows = new ArrayList<>();
    private StreamingStateChangedListener stateListener;
    /**
     * Stored but never called here, unlike the SDK, which reports stream status to this callback
     * while pushing.
     */
    private StreamStatusCallback statusCallback;
    private StreamingSessionListener sessionListener;
    private RTCConferenceStateChangedListener conferenceListener;
    private RTCRemoteWindowEventListener remoteWindowListener;
    private CameraStreamingSetting cameraSetting;
    private StreamingProfile profile;
    private RTCConferenceOptions conferenceOptions;
    private CameraStreamingSetting.FaceBeautySetting faceBeauty;
    private CameraStreamingSetting.VIDEO_FILTER_TYPE filterType;
    private CameraStreamingSetting.CAMERA_FACING_ID cameraId;
    private boolean prepared;
    private boolean capturing;
    private boolean streaming;
    private boolean inConference;
    private boolean muted;
    private boolean lightOn;

    /** Loads the SDK's native parts (none here). */
    public static void init(Context context) {
    }

    public static void deinit() {
    }

    /**
     * All three arguments are ignored, so nothing is drawn into the preview layout or the GL
     * surface, unlike the SDK, which shows the camera preview there.
     */
    public RTCMediaStreamingManager(Context context, AspectFrameLayout previewLayout, GLSurfaceView glSurfaceView) {
    }

    public void setDebugLoggingEnabled(boolean enabled) {
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
        filterType = type;
    }

    public void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting setting) {
        faceBeauty = setting;
    }

    public void setConferenceOptions(RTCConferenceOptions options) {
        conferenceOptions = options;
    }

    /** Prepares a push stream; watermarkSetting is the SDK's watermark (null: none). */
    public boolean prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting microphoneSetting,
                           Object watermarkSetting, StreamingProfile profile) {
        this.cameraSetting = cameraSetting;
        this.profile = profile;
        prepared = true;
        postState(StreamingState.PREPARING);
        return true;
    }

    /** Prepares a conference only (no push stream). */
    public boolean prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting microphoneSetting) {
        return prepare(cameraSetting, microphoneSetting, null, null);
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        statusCallback = callback;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        sessionListener = listener;
    }

    public void setConferenceStateListener(RTCConferenceStateChangedListener listener) {
        conferenceListener = listener;
    }

    public void setRemoteWindowEventListener(RTCRemoteWindowEventListener listener) {
        remoteWindowListener = listener;
    }

    public void addRemoteWindow(RTCVideoWindow window) {
        remoteWindows.add(window);
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public void notifyActivityOrientationChanged() {
    }

    public boolean startCapture() {
        if (!prepared) {
            return false;
        }
        if (!capturing) {
            capturing = true;
            postState(StreamingState.READY);
            postConference(RTCConferenceState.READY, 0);
        }
        return true;
    }

    public void stopCapture() {
        if (streaming) {
            stopStreaming();
        }
        capturing = false;
        inConference = false;
    }

    /**
     * The facing is only recorded; no camera is switched, and the result is just whether capture
     * was started.
     */
    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID id) {
        cameraId = id;
        return capturing;
    }

    /**
     * Only the flag changes, since no audio is captured or sent here.
     */
    public void mute(boolean mute) {
        muted = mute;
    }

    public boolean turnLightOn() {
        lightOn = capturing;
        return lightOn;
    }

    public boolean turnLightOff() {
        lightOn = false;
        return capturing;
    }

    /** Starts the push when capturing with a target stream or publish URL; false otherwise. */
    public boolean startStreaming() {
        if (!capturing || profile == null || (profile.getStream() == null && profile.getPublishUrl() == null)) {
            return false;
        }
        if (!streaming) {
            streaming = true;
            postState(StreamingState.CONNECTING);
            postState(StreamingState.STREAMING);
        }
        return true;
    }

    public boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        postState(StreamingState.SHUTDOWN);
        return true;
    }

    public void startConference(String userId, String roomName, String roomToken,
                                final RTCStartConferenceCallback callback) {
        final boolean ok = capturing && roomToken != null && !roomToken.isEmpty();
        if (ok) {
            inConference = true;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onStartConferenceSuccess();
                } else {
                    callback.onStartConferenceFailed(ERROR_CONFERENCE_NOT_READY);
                }
            }
        });
        if (ok) {
            postConference(RTCConferenceState.VIDEO_PUBLISH_SUCCESS, 0);
            postConference(RTCConferenceState.AUDIO_PUBLISH_SUCCESS, 0);
        }
    }

    public void stopConference() {
        inConference = false;
    }

    /** Asks a remote user to leave; no remote user ever joins here, so there is no one to remove. */
    public boolean kickoutUser(String userId) {
        return false;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        streaming = false;
        capturing = false;
        inConference = false;
        prepared = false;
        stateListener = null;
        statusCallback = null;
        sessionListener = null;
        conferenceListener = null;
        remoteWindowListener = null;
        remoteWindows.clear();
    }

    private void postState(final StreamingState state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onStateChanged(state, null);
                }
            }
        });
    }

    private void postConference(final RTCConferenceState state, final int extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (conferenceListener != null) {
                    conferenceListener.onConferenceStateChanged(state, extra);
                }
            }
        });
    }
}
