/* Stand-in for the Aliyun VOD upload SDK (no registry serves it): the state of a file in the upload queue. */
package com.alibaba.sdk.android.vod.upload.common;

public enum UploadStateType {
    INIT,
    UPLOADING,
    PAUSING,
    PAUSED,
    SUCCESS,
    FAIlURE
}
