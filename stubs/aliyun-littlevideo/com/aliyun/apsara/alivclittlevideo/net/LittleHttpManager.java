/* Stand-in for the Aliyun little-video demo module (not published): the client of the demo's own server, which
 * does not exist here. Every request answers result=false ("service not available") on the main looper. */
package com.aliyun.apsara.alivclittlevideo.net;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.apsara.alivclittlevideo.net.data.LittleHttpResponse;

public class LittleHttpManager {

    private static final LittleHttpManager INSTANCE = new LittleHttpManager();
    private static final String UNAVAILABLE = "service not available";

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static LittleHttpManager getInstance() {
        return INSTANCE;
    }

    public void requestImageUploadAuth(
            HttpEngine.HttpResponseResultCallback<LittleHttpResponse.LittleImageUploadAuthResponse> callback) {
        unavailable(callback);
    }

    public void refreshVideoUploadAuth(String videoId,
            HttpEngine.HttpResponseResultCallback<LittleHttpResponse.LittleVideoUploadAuthResponse> callback) {
        unavailable(callback);
    }

    public void videoPublish(String token, String videoId, String title, String description, String coverUrl,
                             String tags, float duration, long size, int cateId, String extra,
                             HttpEngine.HttpResponseResultCallback<LittleHttpResponse.LittlePublishResponse> callback) {
        unavailable(callback);
    }

    /**
     * Posts result=false with null data to the main looper instead of asking the demo's server;
     * the answer arrives after the call returns, and a null callback is dropped.
     */
    private <T> void unavailable(final HttpEngine.HttpResponseResultCallback<T> callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(false, UNAVAILABLE, null);
            }
        });
    }
}
