/*
 * Wraps one RTCMediaStreamingManager that publishes camera and microphone, either as a plain push
 * stream or as a mic-link conference, behind one instance shared across the process. initial
 * creates and prepares the SDK manager. Most other methods do nothing, or return false, while it
 * is null, so calls before initial or after destroy are ignored. joinConference looks up a room
 * and a token through LiveMicConferenceRequest, then hands off to startConference, which joins on
 * a background task. destroy releases the SDK and clears the fragment, the request object and the
 * conference set, so setLiveFragments and initial must run again before reuse.
 */
package com.bellanor.iptv.home.homepaike.firstscene.manager;

import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.fragment.LiveHomeFragment;
import com.bellanor.iptv.home.homepaike.firstscene.fragment.WatchHomeFragment;
import com.bellanor.iptv.home.homepaike.firstscene.livemic.LiveStreamListenerImpl;
import com.bellanor.iptv.home.homepaike.firstscene.request.LiveMicConferenceRequest;
import com.bellanor.iptv.home.homepaike.firstscene.view.LiveMicSmallCameraFrameView;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCRemoteWindowEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 推流控制管理者
 */

public class LiveStreamManager {

    private static final String TAG = "LiveStreamManager";

    /* 推流管理器 */
    private RTCMediaStreamingManager mRTCMediaStreamingManager;
    /* 推流配置 */
    private StreamingProfile mStreamingProfile;
    /* 当前摄像头id */
    private int mCurrentCamFacingIndex;
    /* 美颜配置 */
    private CameraStreamingSetting.FaceBeautySetting mFaceBeautySetting;

    /**
     * Both views are only recorded by addSmallCameraAndSurfaceView, which also resizes the GL view
     * in landscape.
     */
    private GLSurfaceView mGLSurfaceView;
    private LiveMicSmallCameraFrameView mLiveMicSmallCameraFrameView;
    /**
     * Created in setLiveFragments and nulled in destroy. joinConference dereferences it, so
     * setLiveFragments must run first.
     */
    private LiveMicConferenceRequest mLiveMicConferenceRequest;

    /**
     * Read only by errorHandle, once its retries run out.
     */
    private LiveHomeFragment mLiveHomeFragment;
    private WatchHomeFragment mWatchHomeFragment;
    /**
     * getConferenceSet hands out this same set, so callers share and change it. destroy replaces
     * it with a new empty set, which detaches any reference a caller kept.
     */
    private Set<String> mConferenceSet = new HashSet<>();
    /**
     * Counts errorHandle calls since the last resetReconnectRetryTimes. Only the first three
     * schedule a reconnect.
     */
    private int mReconnectRetryTimes = 0;

    /**
     * Changed only through setOrientation, and only while the SDK manager exists.
     * addSmallCameraAndSurfaceView reads it to choose the overlay layout.
     */
    private boolean isVideoLandscape = false;

    private LiveStreamManager() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first reads this field.
     */
    private static class Singleton {
        public static LiveStreamManager mLiveStreamManager = new LiveStreamManager();
    }

    public CameraStreamingSetting.FaceBeautySetting getFaceBeautySetting() {
        return mFaceBeautySetting;
    }

    public Set<String> getConferenceSet() {
        return mConferenceSet;
    }

    public static LiveStreamManager getInstance() {
        return Singleton.mLiveStreamManager;
    }

    public void setLiveFragments(LiveHomeFragment liveHomeFragment) {
        mLiveHomeFragment = liveHomeFragment;
        mLiveMicConferenceRequest = new LiveMicConferenceRequest();
    }

    public boolean isVideoLandscape() {
        return isVideoLandscape;
    }


    /**
     * Failures from this class's own request chain report -1. Otherwise the SDK's code is passed
     * through unchanged.
     */
    public interface onConferenceResult {
        void onStartConferenceSuccess();

        void onStartConferenceFailed(int i);
    }

    /**
     * Each call builds a new SDK manager on the application context and overwrites the field.
     * Conference options and listeners are set before prepare. In push mode prepare gets camera,
     * microphone and a profile built from object. In conference mode it gets only the camera
     * setting, object is not read, and mStreamingProfile keeps its earlier value.
     */
    public RTCMediaStreamingManager initial(AspectFrameLayout aspectFrameLayout, GLSurfaceView glSurfaceView, JSONObject object, boolean isConference) {
        MicrophoneStreamingSetting microphoneStreamingSetting = new MicrophoneStreamingSetting();
        microphoneStreamingSetting.setBluetoothSCOEnabled(false);

        mRTCMediaStreamingManager = new RTCMediaStreamingManager(WiseTVClientApp.getInstance().getApplicationContext(), aspectFrameLayout, glSurfaceView);

        // 是否打印debug日志
        mRTCMediaStreamingManager.setDebugLoggingEnabled(false);
        // 设置视频滤镜
        mRTCMediaStreamingManager.setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        // 设置默认美颜参数
        mFaceBeautySetting = new CameraStreamingSetting.FaceBeautySetting(0.5f, 0.5f, 0.5f);
        // This 0.5 setting is what getFaceBeautySetting reports until updateFaceBeautySetting
        // replaces it. The camera setting passed to prepare carries its own 0.8/0.8/0.6 values.
        mRTCMediaStreamingManager.updateFaceBeautySetting(mFaceBeautySetting);

        // 设置会议配置
        mRTCMediaStreamingManager.setConferenceOptions(getRTCConferenceOptions(isConference));

        // 设置监听
        setListener(isConference);

        // init推流
        if (!isConference) {
            mRTCMediaStreamingManager.prepare(getCameraStreamingSetting(), microphoneStreamingSetting, null
                    , getStreamingProfile(object));
        } else {
            mRTCMediaStreamingManager.prepare(getCameraStreamingSetting(), null);
        }
        return mRTCMediaStreamingManager;
    }

    /**
     * Two requests run in sequence: first the room name and user id, then the token for that room.
     * A failed room lookup, onError, or a response without "roomToken" (getString throws) reports
     * onStartConferenceFailed(-1); otherwise conferenceListener is reached through startConference.
     */
    public void joinConference(String anchor, final String perm, final onConferenceResult conferenceListener) {
        mLiveMicConferenceRequest.getRoomRequest(anchor, new LiveMicConferenceRequest.GetRoomRequest() {
            @Override
            public void callback(boolean success, final String roomName, final String userId, int code) {
                if (success) {
                    mLiveMicConferenceRequest.getRoomTokenRequest(roomName, perm, new LiveMicConferenceRequest.onConferenceRequestResult() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String roomToken = jsonObject.getString("roomToken");
                                // userId and roomName come from the first response; only the token
                                // comes from this one.
                                startConference(userId, roomName, roomToken, conferenceListener);
                            } catch (Exception e) {
                                conferenceListener.onStartConferenceFailed(-1);
                            }
                        }

                        @Override
                        public void onError() {
                            conferenceListener.onStartConferenceFailed(-1);
                        }
                    });
                } else {
                    conferenceListener.onStartConferenceFailed(-1);
                }
            }
        });
    }

    // 设置监听
    private void setListener(boolean isConference) {
        // In conference mode nothing is attached here; conference callbacks come only through
        // setConferenceListeners.
        if (mRTCMediaStreamingManager == null) {
            return;
        }
        if (!isConference) {
            // One object serves as the state listener, the status callback and the session
            // listener.
            LiveStreamListenerImpl listener = new LiveStreamListenerImpl();
            mRTCMediaStreamingManager.setStreamingStateListener(listener);
            mRTCMediaStreamingManager.setStreamStatusCallback(listener);
            mRTCMediaStreamingManager.setStreamingSessionListener(listener);
        }
    }

    // 设置监听
    public void setConferenceListeners(RTCConferenceStateChangedListener conferenceStateListener, RTCRemoteWindowEventListener remoteWindowEventListener) {
        // Must run after initial, because with no manager the listeners are dropped silently.
        if (mRTCMediaStreamingManager == null) {
            return;
        }
        mRTCMediaStreamingManager.setConferenceStateListener(conferenceStateListener);
        mRTCMediaStreamingManager.setRemoteWindowEventListener(remoteWindowEventListener);
    }

    // 将小窗口添加到合流中
    public RTCVideoWindow addSmallCameraAndSurfaceViewWithOrientation(View renderView, GLSurfaceView glSurfaceView, boolean isLandScape) {
        // Scales the small view's on-screen size into 480 by 848 mix coordinates and pins it to
        // the right edge. Portrait example on a 1080x1920 screen, if 120dp converts to 360px and
        // 160dp to 480px: width 360*480/1080 = 160, height 480*848/1920 = 212, x = 480-160 = 320,
        // y = 748-212 = 536.
        RTCVideoWindow smallWindow = new RTCVideoWindow(renderView, glSurfaceView);
        if (!isLandScape) {
            DisplayMetrics dm = WiseTVClientApp.getInstance().getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            int smallRenderViewWidth = ScreenUtil.convertDipToPx(WiseTVClientApp.getInstance(), 120) * 480 / screenWidth;
            int smallRenderViewHeight = (ScreenUtil.convertDipToPx(WiseTVClientApp.getInstance(), 160) * 848 / screenHeight);
            int smallRenderViewX_1280f = 480 - smallRenderViewWidth;
            int smallRenderViewY_720F = 748 - smallRenderViewHeight;
            smallWindow.setAbsolutetMixOverlayRect(smallRenderViewX_1280f, smallRenderViewY_720F, smallRenderViewWidth, smallRenderViewHeight);
        } else {
            // Landscape swaps the axes. On a 1920x1080 screen with the same conversions: width
            // 360*480/1080 = 160, height 480*848/1920 = 212, x = 848-212 = 636, y = 380-160 = 220,
            // and the rect is passed as 212 wide by 160 high. Integer division truncates.
            DisplayMetrics dm = WiseTVClientApp.getInstance().getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            int smallRenderViewWidth = ScreenUtil.convertDipToPx(WiseTVClientApp.getInstance(), 120) * 480 / screenHeight;
            int smallRenderViewHeight = (ScreenUtil.convertDipToPx(WiseTVClientApp.getInstance(), 160) * 848 / screenWidth);
            int smallRenderViewX_1280f = 848 - smallRenderViewHeight;
            int smallRenderViewY_720F = 380 - smallRenderViewWidth;
            smallWindow.setAbsolutetMixOverlayRect(smallRenderViewX_1280f, smallRenderViewY_720F, smallRenderViewHeight, smallRenderViewWidth);
        }

        // Without a manager the window is still built and returned, but it is not added to the
        // mix.
        if (mRTCMediaStreamingManager != null) {
            mRTCMediaStreamingManager.addRemoteWindow(smallWindow);
        }
        return smallWindow;
    }

    private CameraStreamingSetting getCameraStreamingSetting() {
        CameraStreamingSetting.CAMERA_FACING_ID facingId = chooseCameraFacingId();
        // The ordinal is kept so that switchCamera moves on from the camera actually opened.
        mCurrentCamFacingIndex = facingId.ordinal();
        CameraStreamingSetting setting = new CameraStreamingSetting();
        setting.setCameraFacingId(facingId)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setFocusMode("continuous-picture")
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setBuiltInFaceBeautyEnabled(true)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.8f, 0.8f, 0.6f))
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        return setting;
    }

    private CameraStreamingSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        // Always the back camera.
        return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    // 推流配置
    private StreamingProfile getStreamingProfile(JSONObject object) {
        // 12 * 4 evaluates to 48 and 96 * 1024 to 98304.
        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(new StreamingProfile.VideoProfile(30, 1024000, 12 * 4)
                , new StreamingProfile.AudioProfile(44100, 96 * 1024));
        // The stream's details come entirely from the JSON passed to initial.
        StreamingProfile.Stream stream = new StreamingProfile.Stream(object);

        // Kept in a field because setOrientation later changes this same profile and applies it
        // again.
        mStreamingProfile = new StreamingProfile();
        mStreamingProfile.setVideoQuality(10)
                .setAudioQuality(10)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                .setEncodingSizeLevel(3)
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000))
                .setAVProfile(avProfile)
                .setDnsManager(null)
                .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3))
                .setStream(stream);
        return mStreamingProfile;
    }

    private RTCConferenceOptions getRTCConferenceOptions(boolean isConference) {
        // 设置会议配置
        RTCConferenceOptions options = new RTCConferenceOptions();

        if (!isConference) {
            // 编码分辨率
            options.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9);
            options.setVideoEncodingSizeLevel(1);
            // Integer arithmetic: 1000/10*1000 = 100000 and 3000/10*1000 = 300000. Push mode
            // therefore gets a 100000 to 300000 range, below the conference range of 300000 to
            // 800000.
            options.setVideoBitrateRange(1000 / 10 * 1000, 3000 / 10 * 1000);
            // 编码帧率
            options.setVideoEncodingFps(24);
        } else {
            // 编码分辨率
            options.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3);
            // Conference mode uses size level 0 with 4:3, where push mode uses level 1 with 16:9.
            options.setVideoEncodingSizeLevel(0);
            options.setVideoBitrateRange(300 * 1000, 800 * 1000);
            // 编码帧率
            options.setVideoEncodingFps(24);
        }
        return options;
    }


    public void setOrientation(boolean isVideoLandscape) {
        if (mRTCMediaStreamingManager == null) {
            return;
        }
        // The flag is not recorded when no manager exists. The line below needs mStreamingProfile,
        // which only the push-mode path of initial builds.
        this.isVideoLandscape = isVideoLandscape;
        mStreamingProfile.setEncodingOrientation(isVideoLandscape? StreamingProfile.ENCODING_ORIENTATION.LAND: StreamingProfile.ENCODING_ORIENTATION.PORT);
        mRTCMediaStreamingManager.setStreamingProfile(mStreamingProfile);
        // The changed profile is handed to the SDK before it is told that the orientation changed.
        mRTCMediaStreamingManager.notifyActivityOrientationChanged();
    }

    // 切换摄像头
    public void switchCamera() {
        if (mRTCMediaStreamingManager == null) {
            return;
        }
        // Moves to the next index modulo the camera count, starting from the value saved by
        // getCameraStreamingSetting, and wraps to 0 after the last camera.
        int i = mCurrentCamFacingIndex = (mCurrentCamFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();

        CameraStreamingSetting.CAMERA_FACING_ID id;
        // The index is turned back into a constant by comparing ordinals. Any index that matches
        // neither back nor front becomes the third camera.
        if (i == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
            id = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        } else if (i == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
            id = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            id = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }

        mRTCMediaStreamingManager.switchCamera(id);
    }

    // 麦克风静音
    public void setMicMute(boolean flag) {
        if (mRTCMediaStreamingManager == null) {
            return;
        }
        mRTCMediaStreamingManager.mute(flag);
    }

    // 开始捕捉，初始化后调用
    public void startCapture() {
        if (mRTCMediaStreamingManager == null) {
            return;
        }
        // initial must have run first; otherwise the call is ignored.
        mRTCMediaStreamingManager.startCapture();
    }

    // 停止捕捉
    public void stopCapture() {
        if (mRTCMediaStreamingManager == null) {
            return;
        }
        mRTCMediaStreamingManager.stopCapture();
    }

    // 摄像头闪光灯开
    public void enableCameraFlash() {
        if (mRTCMediaStreamingManager == null) {
            return;
        }
        mRTCMediaStreamingManager.turnLightOn();
    }

    // 摄像头闪光灯关
    public void disableCameraFlash() {
        if (mRTCMediaStreamingManager == null) {
            return;
        }
        mRTCMediaStreamingManager.turnLightOff();
    }

    // 销毁
    public void destroy() {
        if (mRTCMediaStreamingManager == null) {
            return;
        }
        mRTCMediaStreamingManager.destroy();
        // The instance is destroyed first, then the SDK's global state is deinitialized. Nulling
        // the field makes later calls hit the null guards.
        RTCMediaStreamingManager.deinit();
        mRTCMediaStreamingManager = null;

        // setLiveFragments must run again before joinConference, or before errorHandle reaches its
        // give-up branch.
        mLiveHomeFragment = null;
        mLiveMicConferenceRequest = null;
        mConferenceSet = new HashSet<>();
    }

    // 开始直播
    public boolean startStreaming() {
        if (mRTCMediaStreamingManager == null) {
            return false;
        }
        // Returns the SDK's own result, and false when no manager exists.
        return mRTCMediaStreamingManager.startStreaming();
    }

    // 停止直播
    public boolean stopPublishStreaming() {
        if (mRTCMediaStreamingManager == null) {
            return false;
        }
        mRTCMediaStreamingManager.stopStreaming();
        // The microphone is unmuted after stopping, so the next session on this manager starts
        // unmuted.
        setMicMute(false);
        return false;
    }

    // 设置美颜
    public void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting faceBeautySetting) {
        if (mRTCMediaStreamingManager == null) {
            return;
        }
        // Stored only when a manager exists, so getFaceBeautySetting tracks what the SDK actually
        // received.
        mFaceBeautySetting = faceBeautySetting;
        mRTCMediaStreamingManager.updateFaceBeautySetting(faceBeautySetting);
    }

    /* 自己开始连麦 */
    public void startConference(final String userId, final String roomName, final String roomToken, final onConferenceResult listener) {
        // The join runs on AsyncTask's shared executor, off the calling thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The field is read once into a local, so destroy nulling it after the check
                // cannot cause a null dereference here. If it is already null, the listener gets
                // no callback at all.
                RTCMediaStreamingManager manager = mRTCMediaStreamingManager;
                if (manager == null) {
                    return;
                }
                manager.startConference(userId, roomName, roomToken, new RTCStartConferenceCallback() {
                    @Override
                    public void onStartConferenceSuccess() {
                        listener.onStartConferenceSuccess();
                    }

                    @Override
                    public void onStartConferenceFailed(int i) {
                        listener.onStartConferenceFailed(i);
                    }
                });
            }
        });
    }

    // 添加自己的cameraView到merge
    public void addSmallCameraAndSurfaceView(LiveMicSmallCameraFrameView liveMicSmallCameraFrameView, GLSurfaceView glSurfaceView) {
        mLiveMicSmallCameraFrameView = liveMicSmallCameraFrameView;
        mGLSurfaceView = glSurfaceView;

        // getInstance() is this same object. In landscape the GL view is resized to 180 by 140 dp
        // before the window is added.
        if (getInstance().isVideoLandscape()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mGLSurfaceView.getLayoutParams();
            layoutParams.width = ScreenUtil.convertDipToPx(WiseTVClientApp.getInstance(), 180);
            layoutParams.height = ScreenUtil.convertDipToPx(WiseTVClientApp.getInstance(), 140);
            mGLSurfaceView.setLayoutParams(layoutParams);
        }
        addSmallCameraAndSurfaceViewWithOrientation(liveMicSmallCameraFrameView, glSurfaceView, getInstance().isVideoLandscape());
    }

    // 停止连麦
    public void stopConference() {
        if (mRTCMediaStreamingManager == null) {
            return;
        }
        try {
            W4Log.d("LICH", "stopConference");
            // A NullPointerException thrown inside stopConference is swallowed; any other
            // exception propagates.
            mRTCMediaStreamingManager.stopConference();
        } catch (NullPointerException e) { // 忽略空指针
        }
    }

    public void resetReconnectRetryTimes() {
        // Resets the counter, so the next run of errors again gets three reconnect attempts.
        mReconnectRetryTimes = 0;
    }


    // 重连
    public void errorHandle() {
        // Pre-increment means calls 1 to 3 each schedule startStreaming on the main thread: the
        // first runs at once, the second and third after 5000 ms. The fourth call goes to the
        // fragment's finish view. The count only drops back to 0 through resetReconnectRetryTimes.
        if (++mReconnectRetryTimes <= 3) {
            long delay = mReconnectRetryTimes <= 1 ? 0 : 5000;
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    ToastUtil.showMsg("网络异常，尝试重连");
                    LiveStreamManager.getInstance().startStreaming();
                }
            }, delay, TimeUnit.MILLISECONDS);
        } else {
            // Needs the fragment set by setLiveFragments; destroy nulls it.
            mLiveHomeFragment.showFinishViewAfterRetry();
        }
    }

    // 踢人
    public boolean kickoutUser(String s) {
        if (mRTCMediaStreamingManager == null) {
            return false;
        }
        // Returns false without a manager; otherwise returns the SDK's result for kicking out s.
        return mRTCMediaStreamingManager.kickoutUser(s);
    }
}
