/* Stand-in for the Aliyun little-video demo module (not published): the progress overlay of a publish upload.
 * Publishing starts from the demo's editor, which does not exist here, so the view stays hidden and idle; it
 * keeps the credentials it is handed. */
package com.aliyun.apsara.alivclittlevideo.view.publish;

import android.content.Context;
import android.widget.FrameLayout;

import com.aliyun.apsara.alivclittlevideo.view.video.OnUploadCompleteListener;

public class AlivcVideoPublishView extends FrameLayout {

    private OnAuthInfoExpiredListener onAuthInfoExpiredListener;
    private OnUploadCompleteListener onUploadCompleteListener;
    private String imageId;
    private String imageUrl;
    private String uploadAddress;
    private String uploadAuth;
    private boolean publishing;

    public AlivcVideoPublishView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setOnAuthInfoExpiredListener(OnAuthInfoExpiredListener listener) {
        onAuthInfoExpiredListener = listener;
    }

    public void setOnUploadCompleteListener(OnUploadCompleteListener listener) {
        onUploadCompleteListener = listener;
    }

    public void refreshImageUploadAuthInfo(String imageId, String imageUrl, String uploadAddress, String uploadAuth) {
        this.imageId = imageId;
        this.imageUrl = imageUrl;
        this.uploadAddress = uploadAddress;
        this.uploadAuth = uploadAuth;
    }

    public void refreshVideoAuth(String uploadAddress, String uploadAuth) {
        this.uploadAddress = uploadAddress;
        this.uploadAuth = uploadAuth;
    }

    public boolean isPublishing() {
        return publishing;
    }
}
