/*
 * Contract for reaching a downloaded APK's file, path, MD5, size and version code, and for
 * deleting the downloaded files.
 */
package com.bellanor.iptv.versionupdate.apkupdate.impl;

import java.io.File;

public interface GetDownloadedApk {

    File getDownloadedApk();

    String getDownloadedApkMd5();

    long getDownloadedApkSize();

    String getDownloadedApkPath();

    int getDownloadedApkVersionCode();

    void deleteDownloadedFiles();

}
