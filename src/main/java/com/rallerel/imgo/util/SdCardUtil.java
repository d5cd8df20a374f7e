package com.rallerel.imgo.util;

import android.os.Environment;

public final class SdCardUtil {

    private SdCardUtil() {
    }

    /** True when shared storage is mounted writable. */
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
