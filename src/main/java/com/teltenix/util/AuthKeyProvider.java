package com.teltenix.util;

import android.content.Context;

import com.teltenix.platform.DeviceInfo;

import java.util.UUID;

/**
 * The values the SDK signs and tags its requests with: the auth key of the current request, the
 * host mode (1 picks the alternative ad host), the session id, the current video id and the
 * screen size.
 */
public class AuthKeyProvider {
    private static final String SUUID = UUID.randomUUID().toString();
    private static volatile String authKey = "";
    private static volatile String vid = "";
    private static volatile int hostMode;

    public static String getAuthKey() {
        return authKey;
    }

    public static void setAuthKey(String key) {
        authKey = key == null ? "" : key;
    }

    public static int getHostMode() {
        return hostMode;
    }

    public static void setHostMode(int mode) {
        hostMode = mode;
    }

    /** Session id of this process, the same in every report. */
    public static String getSuuid() {
        return SUUID;
    }

    /** The id of the video the ads play with ("" before any player ad request). */
    public static String getVid() {
        return vid;
    }

    public static void setVid(String value) {
        vid = value == null ? "" : value;
    }

    public static int getScreenWidth(Context context) {
        return DeviceInfo.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DeviceInfo.getScreenHeight(context);
    }
}
