package com.bellanor.iptv.plugflow.plugutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last push address, so the streaming screen and a later visit can find it.
 */
public class Cache {

    private static final String PREFS = "plug_flow_cache";
    private static final String KEY_URL = "publish_url";

    public static void saveURL(Context context, String url) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_URL, url).apply();
    }

    public static String retrieveURL(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_URL, "");
    }
}
