/*
 * Wraps Build checks: the current SDK level, fixed thresholds at 14 and 16 and below 18, and
 * whether any supported ABI is an x86 variant.
 */
package com.rallerel.media.player.helper;

import android.os.Build;

public final class BuildHelper {

    private BuildHelper() {
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isApi14_IceCreamSandwichOrLater() {
        return Build.VERSION.SDK_INT >= 14;
    }

    public static boolean isApi16_JellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= 16;
    }

    public static boolean isApiLess18_JellyBeanMR2() {
        return Build.VERSION.SDK_INT < 18;
    }

    /**
     * Matches both x86 and x86_64, since each starts with "x86"; Build.SUPPORTED_ABIS exists from
     * API 21.
     */
    public static boolean supportX86() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("x86")) return true;
        }
        return false;
    }
}
