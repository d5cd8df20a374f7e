/*
 * Reads device facts through the context BaseApplication holds. Each lookup falls back to "" or 0
 * when no context is set or the lookup fails, and IMEI and MAC are fixed at "".
 */
package com.rallerel.imgo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.rallerel.imgo.BaseApplication;

/** Device facts for the SDK: Android id, app version; IMEI and MAC are not readable by apps ("" ). */
public final class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    public static String getAndroidId() {
        Context c = BaseApplication.getContext();
        // A null from the settings provider, or no context at all, becomes "", so callers never
        // get null.
        String id = c == null ? null : Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImei() {
        return "";
    }

    public static String getMac() {
        return "";
    }

    public static int getVersionCode() {
        Context c = BaseApplication.getContext();
        if (c == null) return 0;
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            // The long version code holds versionCode in its low 32 bits, and the int cast keeps
            // exactly those.
            return (int) info.getLongVersionCode();
        } catch (Exception e) {
            // For example, a NameNotFoundException or a platform without getLongVersionCode ends
            // here with 0.
            return 0;
        }
    }
}
