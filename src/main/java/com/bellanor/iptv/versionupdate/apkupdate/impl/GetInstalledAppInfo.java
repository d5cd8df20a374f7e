/*
 * Contract for reading the installed app's version code.
 */
package com.bellanor.iptv.versionupdate.apkupdate.impl;

public interface GetInstalledAppInfo {

    /**
     * 获取已安装应用的 VersionCode
     */
    int getInstalledAppVersionCode();

}
