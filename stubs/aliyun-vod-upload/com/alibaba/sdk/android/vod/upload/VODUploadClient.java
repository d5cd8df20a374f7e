/* Stand-in for the Aliyun VOD upload SDK (no registry serves it): the upload queue client. */
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.util.List;

public interface VODUploadClient {

    void init(VODUploadCallback callback);

    void setRecordUploadProgressEnabled(boolean enabled);

    void addFile(String filePath, VodInfo vodInfo);

    List<UploadFileInfo> listFiles();

    void start();

    void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress);

    void resumeWithAuth(String uploadAuth);
}
