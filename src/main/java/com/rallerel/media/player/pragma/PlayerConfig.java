package com.rallerel.media.player.pragma;

import android.content.Context;
import android.os.Build;

/** Player-wide switches and the user agent the native player sends. */
public class PlayerConfig {

    public static int use_report_level = 0;
    public static int use_log_level = 0;
    public static String Crash_Path = "";
    /** MTK chips on API 16-17 use the system player instead of hardware decoding. */
    public static boolean mMTK_Chip_use_systemplayer = true;

    private String proxyType = "";

    /** type 1: ffmpeg decoding, 2: MediaCodec decoding. */
    public String getUserAgent(Context context, int type) {
        String decoder = type == 2 ? "mediacodec" : "ffmpeg";
        String pkg = context == null ? "" : context.getPackageName();
        return "ImgoMediaPlayer for Android (" + decoder + "; " + Build.VERSION.RELEASE + "; " + pkg
                + (proxyType.isEmpty() ? "" : "; proxy " + proxyType) + ")";
    }

    public void setProxyType(String type) {
        proxyType = type == null ? "" : type;
    }
}
