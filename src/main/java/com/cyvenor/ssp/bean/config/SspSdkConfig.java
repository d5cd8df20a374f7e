package com.cyvenor.ssp.bean.config;

/**
 * The SDK's settings from the server: status 0 means the channel may use the SDK; cxid names the
 * session; showLoading 1 shows a loading title for loadingTime ms before the first video.
 */
public class SspSdkConfig {
    private int status;
    private String cxid;
    private int showLoading;
    private String loadingTitle;
    private int loadingTime;

    public int getStatus() {
        return status;
    }

    public String getCxid() {
        return cxid;
    }

    public int getShowLoading() {
        return showLoading;
    }

    public String getLoadingTitle() {
        return loadingTitle;
    }

    public int getLoadingTime() {
        return loadingTime;
    }
}
