package com.cyvenor.downloader.net;

import com.cyvenor.downloader.DownloadManager2;
import com.cyvenor.task.http.HttpParams;

/** Request params plus the device and app identity every downloader API call carries. */
public class ImgoHttpParams extends HttpParams {

    public ImgoHttpParams() {
        if (DownloadManager2.config != null) {
            put("did", DownloadManager2.config.deviceId, Type.BODY);
            put("appVersion", DownloadManager2.config.appVersion, Type.BODY);
        }
        put("platform", "android", Type.BODY);
    }
}
