/*
 * Wraps one private SharedPreferences file for boolean flags; writes use apply, so they update
 * memory at once and reach disk asynchronously.
 */
package com.rallerel.media.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The player's own preferences (codec support flags). */
public class PreferencesUtil {

    private final SharedPreferences prefs;

    public PreferencesUtil(Context context) {
        prefs = context.getSharedPreferences("imgo_player_prefs", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
