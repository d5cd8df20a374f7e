/* Stand-in for the Aliyun little-video demo module (not published): asks for fresh upload credentials. */
package com.aliyun.apsara.alivclittlevideo.view.publish;

public interface OnAuthInfoExpiredListener {
    void onImageAuthInfoExpired();

    void onVideoAuthInfoExpired(String videoId);
}
