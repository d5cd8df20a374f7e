package com.bellanor.iptv.versionupdate.apkupdate.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.bellanor.iptv.activity.BuildConfig;

public class ApkUtil {

    /**
     * Version code of the installed app (the build's own when the package manager cannot tell).
     */
    public static int getInstalledAppVersionCode() {
        try {
            Context context = DownloadGlobalUtil.sApplicationContext;
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionCode > 0) {
                return info.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BuildConfig.VERSION_CODE;
    }
}
