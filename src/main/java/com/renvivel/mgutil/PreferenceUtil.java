/*
 * Wraps one private SharedPreferences file named mgmi_prefs. With a null context, the getters
 * return the default and the setters do nothing.
 */
package com.renvivel.mgutil;

import android.content.Context;
import android.content.SharedPreferences;

/** The ad kit's settings (mgmi_prefs). */
public final class PreferenceUtil {

    private PreferenceUtil() {
    }

    private static SharedPreferences prefs(Context c) {
        // Android keeps each named preferences file cached, so fetching it on every call costs
        // little.
        return c.getSharedPreferences("mgmi_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context c, String key, boolean def) {
        return c == null ? def : prefs(c).getBoolean(key, def);
    }

    public static void putBoolean(Context c, String key, boolean value) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // get right afterwards sees it.
        if (c != null) prefs(c).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context c, String key, int def) {
        // Throws ClassCastException when the key was stored as another type, because
        // SharedPreferences checks the stored type.
        return c == null ? def : prefs(c).getInt(key, def);
    }

    public static void putInt(Context c, String key, int value) {
        if (c != null) prefs(c).edit().putInt(key, value).apply();
    }

    public static String getString(Context c, String key, String def) {
        return c == null ? def : prefs(c).getString(key, def);
    }

    public static void putString(Context c, String key, String value) {
        if (c != null) prefs(c).edit().putString(key, value).apply();
    }
}
