/* Stand-in for the Aliyun little-video demo module (not published): the end of a publish upload. */
package com.aliyun.apsara.alivclittlevideo.view.video;

public interface OnUploadCompleteListener {
    void onSuccess(String videoId, String title, String coverUrl);

    void onFailure(String videoId, String message);
}
