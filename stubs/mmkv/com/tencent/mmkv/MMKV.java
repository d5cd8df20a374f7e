/*
 * Stand-in for Tencent MMKV (com.tencent.mmkv): the real library keeps its store in native code built for Android
 * devices only, which the JVM host cannot load. This keeps the default store in a private preferences file of the
 * app, for the calls the app makes: initialize, defaultMMKV, encode/decode of booleans, strings and bytes.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class MMKV {

    private static Context appContext;
    private final SharedPreferences store;

    private MMKV(SharedPreferences store) {
        this.store = store;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    public boolean encode(String key, boolean value) {
        return store.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return store.edit().putString(key, value).commit();
    }

    public boolean encode(String key, byte[] value) {
        return store.edit().putString(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP)).commit();
    }

    public boolean decodeBool(String key) {
        return store.getBoolean(key, false);
    }

    public String decodeString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public byte[] decodeBytes(String key) {
        String value = store.getString(key, null);
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }
}
