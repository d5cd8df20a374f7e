/*
 * Forwards the push-streaming SDK's session, state and status callbacks to the shared
 * LiveStreamManager singleton. READY starts streaming after a short delay on the main thread, and
 * CONNECTING resets the reconnect counter. IOERROR goes to the manager's error handling, and
 * TORCH_INFO reapplies the face-beauty setting. An SDK restart request also calls startStreaming,
 * and its result tells the SDK whether the restart was handled.
 */
package com.bellanor.iptv.home.homepaike.firstscene.livemic;

import android.hardware.Camera;
import android.util.Log;

import com.bellanor.iptv.home.homepaike.firstscene.manager.LiveStreamManager;
import com.bellanor.iptv.utils.Log.W4Log;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class LiveStreamListenerImpl implements
        StreamingSessionListener, StreamingStateChangedListener, StreamStatusCallback {

    private static final String TAG = "LiveStreamListenerImpl";

    @Override //重连时重新开始推流
    public boolean onRestartStreamingHandled(int i) {
        Log.d(TAG, "onRestartStreamingHandled, reconnect ...");
        return LiveStreamManager.getInstance().startStreaming();
    }

    @Override
    public int onPreviewFpsSelected(List<int[]> list) {
        return 0;
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        return null;
    }

    @Override
    public boolean onRecordAudioFailedHandled(int i) {
        // Audio-recording failures are reported to the SDK as not handled.
        return false;
    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {
        // Status updates are only logged.
        W4Log.i(TAG, "notifyStreamStatusChanged");
    }

    @Override
    public void onStateChanged(StreamingState streamingState, Object o) {
        W4Log.i(TAG, "onStateChanged, streamingState:" + streamingState);
        switch (streamingState) {
            case READY:
                setReadyAction();
                break;
            case CONNECTING:
                // Each new connection attempt starts the reconnect retry count over.
                LiveStreamManager.getInstance().resetReconnectRetryTimes();
                break;
            case IOERROR:
                // I/O errors are handled by the manager; this listener keeps no error state of its
                // own.
                LiveStreamManager.getInstance().errorHandle();
                break;
            case TORCH_INFO:
                // Reapplies the face-beauty setting the manager currently holds.
                LiveStreamManager.getInstance().updateFaceBeautySetting(LiveStreamManager.getInstance().getFaceBeautySetting());
                break;
            default:
                break;
        }
    }

    private void setReadyAction() {
        // Streaming starts on the Android main thread 50 ms later rather than inside the state
        // callback.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                LiveStreamManager.getInstance().startStreaming();
            }
        }, 50, TimeUnit.MILLISECONDS);
    }

}
