package com.cyvenor.drm.utils;

import java.io.Closeable;
import java.io.IOException;

public final class SafeUtil {

    private SafeUtil() {
    }

    /** Closes c, ignoring null and close errors. */
    public static void safeClose(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
