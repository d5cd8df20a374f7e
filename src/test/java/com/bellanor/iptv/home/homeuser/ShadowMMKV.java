package com.bellanor.iptv.home.homeuser;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Robolectric shadow of MMKV's store: the real library keeps its values in native code (an Android .so), which the
 * JVM host cannot load, so MMKV.defaultMMKV() throws there. This keeps the default store's values in memory, for the
 * calls the app makes (initialize, defaultMMKV, encode / decode of booleans, strings and bytes).
 */
@Implements(MMKV.class)
public class ShadowMMKV {

    private static final Map<String, Object> VALUES = new HashMap<>();
    private static MMKV defaultStore;

    @Resetter
    public static void reset() {
        VALUES.clear();
        defaultStore = null;
    }

    @Implementation
    protected static String initialize(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    @Implementation
    protected static MMKV defaultMMKV() throws Exception {
        if (defaultStore == null) {
            Constructor<MMKV> c = MMKV.class.getDeclaredConstructor(long.class);
            c.setAccessible(true);
            defaultStore = c.newInstance(1L);
        }
        return defaultStore;
    }

    @Implementation
    protected boolean encode(String key, boolean value) {
        VALUES.put(key, value);
        return true;
    }

    @Implementation
    protected boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    @Implementation
    protected boolean decodeBool(String key, boolean defaultValue) {
        Object v = VALUES.get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    @Implementation
    protected boolean encode(String key, String value) {
        VALUES.put(key, value);
        return true;
    }

    @Implementation
    protected String decodeString(String key) {
        return decodeString(key, null);
    }

    @Implementation
    protected String decodeString(String key, String defaultValue) {
        Object v = VALUES.get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    @Implementation
    protected boolean encode(String key, byte[] value) {
        VALUES.put(key, value);
        return true;
    }

    @Implementation
    protected byte[] decodeBytes(String key) {
        Object v = VALUES.get(key);
        return v instanceof byte[] ? (byte[]) v : null;
    }
}
