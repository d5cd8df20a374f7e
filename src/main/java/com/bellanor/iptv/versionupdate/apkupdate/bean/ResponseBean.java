package com.bellanor.iptv.versionupdate.apkupdate.bean;

/**
 * Newest app version as the update service reports it (the data of v1/app/version).
 */
public class ResponseBean {

    private String apkVersionName;
    private String apkVersionCode;
    private String apkUrl;
    private String updateInfo;
    /** true: the update must be installed before the app can be used */
    private boolean forceUpdate;

    public String getApkVersionName() {
        return apkVersionName;
    }

    public String getApkVersionCode() {
        return apkVersionCode;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
