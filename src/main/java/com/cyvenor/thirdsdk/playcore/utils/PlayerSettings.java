package com.cyvenor.thirdsdk.playcore.utils;

import com.rallerel.imgo.util.PreferencesUtil;

/**
 * The viewer's player settings: codec mode (1 forces H.264 software-friendly sources), the
 * chosen definition, and numbered integer settings.
 */
public class PlayerSettings {
    private static final String KEY_CODEC = "PLAYER_CODEC_MODE";
    private static final String KEY_DEFINITION = "PLAYER_DEFINITION";
    private static final String KEY_PREFIX = "PLAYER_SETTING_";

    public static int getCodecMode() {
        return PreferencesUtil.getInt(KEY_CODEC, 0);
    }

    /** The definition the viewer chose last, or the default given. */
    public static int getDefinition(int def) {
        return PreferencesUtil.getInt(KEY_DEFINITION, def);
    }

    public static void saveDefinition(int definition) {
        PreferencesUtil.putInt(KEY_DEFINITION, definition);
    }

    /** A numbered setting (for example 3: the live definition), 0 when unset. */
    public static int getInt(int key) {
        return PreferencesUtil.getInt(KEY_PREFIX + key, 0);
    }
}
