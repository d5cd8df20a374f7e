/* Stand-in for the Aliyun little-video demo module (not published): its HTTP client's result callback. */
package com.aliyun.apsara.alivclittlevideo.net;

public class HttpEngine {

    public interface HttpResponseResultCallback<T> {
        void onResponse(boolean result, String message, T data);
    }
}
