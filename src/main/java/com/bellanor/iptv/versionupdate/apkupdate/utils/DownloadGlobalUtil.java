/*
 * Builds download progress text: a shared formatter rounds the rate to a whole number, appends a
 * percent sign and puts the result into the caller's format string.
 */
package com.bellanor.iptv.versionupdate.apkupdate.utils;

import android.content.Context;

import com.bellanor.iptv.app.WiseTVClientApp;

import java.text.NumberFormat;

public class DownloadGlobalUtil {
    public static Context sApplicationContext = WiseTVClientApp.getInstance().getApplicationContext();
    private static NumberFormat sNumberFormat = NumberFormat.getNumberInstance();

    static {
        sNumberFormat.setMaximumFractionDigits(0);
    }

    /**
     * 根据当前的进度百分比Float数值，拼成需要显示的字符串
     *
     * @param strFormat 格式化字符串
     * @param rate      下载进度。如：50%
     * @return 格式化后的字符串
     */
    public static String getFormattedPercent(String strFormat, float rate){
        // The rate is already in percent, so 49.6 becomes "50" and then "50%".
        String strPercent = sNumberFormat.format(rate);
        strPercent += "%";
        return String.format(strFormat,strPercent);
    }
}
