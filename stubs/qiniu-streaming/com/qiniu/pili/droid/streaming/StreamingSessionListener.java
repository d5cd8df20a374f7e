/* Stand-in for the Qiniu PLDroid media streaming SDK (no registry serves it): asked to handle a push session's
 * restarts, audio failures and camera preview choices. */
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

import java.util.List;

public interface StreamingSessionListener {
    boolean onRecordAudioFailedHandled(int code);

    boolean onRestartStreamingHandled(int code);

    Camera.Size onPreviewSizeSelected(List<Camera.Size> sizes);

    int onPreviewFpsSelected(List<int[]> fpsRanges);
}
