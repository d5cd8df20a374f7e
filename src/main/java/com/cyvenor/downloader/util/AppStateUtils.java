package com.cyvenor.downloader.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import com.cyvenor.downloader.DownloadManager2;
import com.rallerel.imgo.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** App state and settings the download tasks read: URLs, user agent, foreground and screen state. */
public final class AppStateUtils {

    private static int trialTime = -1;

    private AppStateUtils() {
    }

    public static String getBaseUrl() {
        return DownloadManager2.config == null || DownloadManager2.config.baseUrl == null ? "" : DownloadManager2.config.baseUrl;
    }

    /** The CDN base URLs of the key (falling back to "default"); empty when none are configured. */
    public static List<String> getSortedDomains(String key) {
        if (DownloadManager2.config == null) return Collections.emptyList();
        List<String> list = DownloadManager2.config.domains.get(key);
        if (list == null) list = DownloadManager2.config.domains.get("default");
        return list == null ? Collections.<String>emptyList() : new ArrayList<String>(list);
    }

    public static String getUserAgent() {
        if (DownloadManager2.config != null && DownloadManager2.config.userAgent != null) {
            return DownloadManager2.config.userAgent;
        }
        String version = DownloadManager2.config == null ? "" : DownloadManager2.config.appVersion;
        return "DownloadSDK/1.8.0 (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") app/" + version;
    }

    /** The host of a URL, or "" when it has none. */
    public static String getHost(String url) {
        try {
            String host = Uri.parse(url).getHost();
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }

    /** The leading digits of text as a number; 0 when it starts with none. */
    public static int parseNumber(String text) {
        if (text == null) return 0;
        int i = 0;
        while (i < text.length() && Character.isDigit(text.charAt(i))) i++;
        if (i == 0) return 0;
        try {
            return Integer.parseInt(text.substring(0, i));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getTrialTime() {
        return trialTime;
    }

    public static void setTrialTime(int time) {
        trialTime = time;
    }

    public static boolean isAppForeground() {
        try {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
        } catch (Throwable e) {
            return true;
        }
    }

    public static boolean isScreenOn() {
        Context context = BaseApplication.getContext();
        if (context == null) return true;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm == null || pm.isInteractive();
    }

    /** 1 in the foreground, 0 in the background (for reports). */
    public static int getForegroundState() {
        return isAppForeground() ? 1 : 0;
    }
}
