/*
 * Calling strictModeInDebug has no effect, because its body is empty.
 */
package com.bellanor.iptv.utils;

/**
 * @Description: StrictMode
 */

public class StrictModeUtil {

    public static void strictModeInDebug() {
    }
}
