/*
 * Gives the ad video cache's directory path and fixed name; the directory itself is not created
 * here.
 */
package com.teltenix.ads.api.util;

import android.content.Context;

import com.teltenix.ads.api.AdGlobals;

import java.io.File;

/**
 * Where preloaded ad videos are cached.
 */
public class CacheConfig {
    private static final String CACHE_NAME = "mgmi_video_cache";

    public static String getCacheDir() {
        Context context = AdGlobals.getAppContext();
        // Without a registered app context, falls back to the JVM temp directory.
        File dir = context != null ? new File(context.getCacheDir(), "mgmi") : new File(System.getProperty("java.io.tmpdir"), "mgmi");
        return dir.getAbsolutePath();
    }

    public static String getCacheName() {
        return CACHE_NAME;
    }
}
