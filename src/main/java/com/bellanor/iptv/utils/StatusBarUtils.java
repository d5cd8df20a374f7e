/*
 * Reads, sets and clears the translucent status bar window flag on the app's main activity, which
 * is fetched from WiseTVClientApp on each call. The static methods act only on KitKat (API 19) and
 * later; on older versions they do nothing, and the check returns false.
 */
package com.bellanor.iptv.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.bellanor.iptv.app.WiseTVClientApp;

/**
 * @Description: 状态栏工具类
 */

public class StatusBarUtils {

    /**
     * 点播非全屏状态
     */
    public static final int STATUS_BAR_TYPE_VOD_NORMAL = 0;
    /**
     * 点播全屏状态
     */
    public static final int STATUS_BAR_TYPE_VOD_FULL = 1;
    /**
     * 电台上层界面
     */
    public static final int STATUS_BAR_TYPE_RADIO = 2;

    private Activity mActivity = null;

    public StatusBarUtils() {
        // The constructor caches the main activity in mActivity, while the static methods look it
        // up again on every call.
        mActivity = WiseTVClientApp.getInstance().getMainActivity();
    }

    /**
     * 获取当前是否是半透明状态
     */
    public static boolean isTranslucentStatusEnable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The bitwise AND isolates this one flag, so other window flags do not affect the
            // result.
            return (WiseTVClientApp.getInstance().getMainActivity().getWindow().getAttributes().flags & WindowManager
                    .LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        }
        return false;
    }

    /**
     * 清除半透明状态
     */
    public static void clearTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WiseTVClientApp.getInstance().getMainActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 添加半透明状态
     */
    public static void addTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WiseTVClientApp.getInstance().getMainActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
