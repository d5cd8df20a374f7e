package com.cyvenor.thirdsdk.config;

import com.rallerel.imgo.util.PreferencesUtil;

/**
 * The player's switches from the SDK configuration (stored preferences): file sources and their
 * type, local playback of downloaded files, and delayed start after a domain switch.
 */
public class ConfigUtil {
    public static final String KEY_FILE_SOURCE = "PLAYER_FILE_SOURCE_SWITCH";
    public static final String KEY_FILE_SOURCE_TYPE = "PLAYER_FILE_SOURCE_TYPE";
    public static final String KEY_LOCAL_PLAYBACK = "PLAYER_LOCAL_PLAYBACK_SWITCH";
    public static final String KEY_DELAY_START = "PLAYER_DELAY_START_SWITCH";

    public static boolean isFileSourceEnabled() {
        return PreferencesUtil.getInt(KEY_FILE_SOURCE, 0) == 1;
    }

    public static String getFileSourceType() {
        return PreferencesUtil.getString(KEY_FILE_SOURCE_TYPE, "0");
    }

    public static boolean isLocalPlaybackEnabled() {
        return PreferencesUtil.getInt(KEY_LOCAL_PLAYBACK, 0) == 1;
    }

    public static boolean isDelayStart() {
        return PreferencesUtil.getInt(KEY_DELAY_START, 0) == 1;
    }
}
