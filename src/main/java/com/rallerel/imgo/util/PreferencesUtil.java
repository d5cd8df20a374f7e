/*
 * Reads and writes ints and strings in the private SharedPreferences file "imgo_sdk_prefs" through
 * the context BaseApplication holds. With no context, reads return the caller's default and writes
 * are dropped.
 */
package com.rallerel.imgo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallerel.imgo.BaseApplication;

/** The SDK's settings (imgo_sdk_prefs). */
public final class PreferencesUtil {

    private PreferencesUtil() {
    }

    private static SharedPreferences prefs() {
        Context c = BaseApplication.getContext();
        // MODE_PRIVATE keeps the file readable only by this app.
        return c == null ? null : c.getSharedPreferences("imgo_sdk_prefs", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        SharedPreferences p = prefs();
        // apply() updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        if (p != null) p.edit().putInt(key, value).apply();
    }

    public static String getString(String key, String def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getString(key, def);
    }

    public static void putString(String key, String value) {
        SharedPreferences p = prefs();
        // A null value removes the key, so a later getString returns the default.
        if (p != null) p.edit().putString(key, value).apply();
    }
}
