/*
 * Collects static device facts: screen sizes from display metrics, layout heights and a fullscreen
 * flag set by callers, and device identifiers. The identifiers are read through ScreenUtil2,
 * encrypted with one shared key and cached for the process. The size helpers without a context
 * parameter use AdGlobals' app context, not the appContext field here.
 */
package com.teltenix.platform;

import android.content.Context;
import android.text.TextUtils;

import com.renvivel.mgutil.CryptoUtil;
import com.renvivel.mgutil.ScreenUtil2;
import com.teltenix.ads.api.AdGlobals;

public class DeviceInfo {
    private static String defaultValue = "";
    private static Context appContext;
    private static String muidCache = "";
    private static String ladidCache = "";
    private static String lmacCache = "";
    private static String uuidCache = "";
    private static boolean fullscreen;
    private static int statusBarHeight;
    private static int navBarHeight;

    /**
     * Returns -1 when the metrics can't be read, for example with a null context, whose exception
     * is caught.
     */
    public static int getScreenWidth(Context context) {
        try {
            android.util.DisplayMetrics metric = context.getResources().getDisplayMetrics();
            return metric.widthPixels;
        } catch (Exception e) {
            return -1;
        }
    }

    public static int getScreenHeight(Context context) {
        try {
            android.util.DisplayMetrics metric = context.getResources().getDisplayMetrics();
            return metric.heightPixels;
        } catch (Exception e) {
            return -1;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    public static void setStatusBarHeight(int height) {
        statusBarHeight = height;
    }

    public static void setNavBarHeight(int height) {
        navBarHeight = height;
    }

    public static void setFullscreen(boolean b) {
        fullscreen = b;
    }

    public static void reset() {
    }

    /**
     * Returns the larger side, for example 2340 for a 1080 by 2340 screen; a failed read
     * contributes -1 and so loses to the other side.
     */
    public static int getMaxScreenSide() {
        int screenWidth = getScreenWidth(AdGlobals.getAppContext());
        int screenHeight = getScreenHeight(AdGlobals.getAppContext());
        return screenWidth > screenHeight ? screenWidth : screenHeight;
    }

    /**
     * Returns the smaller side, so a failed read of either dimension yields -1.
     */
    public static int getMinScreenSide() {
        int screenWidth = getScreenWidth(AdGlobals.getAppContext());
        int screenHeight = getScreenHeight(AdGlobals.getAppContext());
        return screenWidth > screenHeight ? screenHeight : screenWidth;
    }

    public static int getShortSide() {
        int screenWidth = getScreenWidth(AdGlobals.getAppContext());
        int screenHeight = getScreenHeight(AdGlobals.getAppContext());
        return screenWidth > screenHeight ? screenHeight : screenWidth;
    }

    /**
     * The cache stays empty until ScreenUtil2 returns a non-empty raw id, so each call retries and
     * returns an empty string until then; after that the encrypted value is returned without
     * re-encrypting.
     */
    public static String getMuid(Context context) {
        if (TextUtils.isEmpty(muidCache)) {
            final String muid = ScreenUtil2.getRawMuid(context);
            if (!TextUtils.isEmpty(muid)) {
                muidCache = CryptoUtil.encrypt(muid, "ID_KEY_PLACEHOLDER");
            }
        }
        return muidCache;
    }

    /**
     * Caches the encrypted advertising id with the same retry-until-non-empty rule as getMuid.
     */
    public static String getLadid(Context context) {
        if (TextUtils.isEmpty(ladidCache)) {
            final String ladid = ScreenUtil2.getRawAdid(context);
            if (!TextUtils.isEmpty(ladid)) {
                ladidCache = CryptoUtil.encrypt(ladid, "ID_KEY_PLACEHOLDER");
            }
        }
        return ladidCache;
    }

    /**
     * Caches the encrypted MAC value with the same retry-until-non-empty rule as getMuid.
     */
    public static String getLmac(Context context) {
        if (TextUtils.isEmpty(lmacCache)) {
            final String lmac = ScreenUtil2.getRawMac(context);
            if (!TextUtils.isEmpty(lmac)) {
                lmacCache = CryptoUtil.encrypt(lmac, "ID_KEY_PLACEHOLDER");
            }
        }
        return lmacCache;
    }
}
