/*
 * Answers device checks from the static Build manufacturer name and from PackageManager system
 * features, and holds no state.
 */
package com.rallerel.media.report.helper;

import android.content.Context;
import android.os.Build;

/** Vendor feature checks (OPPO super resolution and OSIE need the vendor's system libraries). */
public final class NetworkInfoHelper {

    private NetworkInfoHelper() {
    }

    public static boolean isOppoSupported() {
        // Lowercasing makes the match case-insensitive, and a null manufacturer becomes "" so the
        // check returns false instead of throwing. The match is by substring, so "OnePlus" is
        // accepted.
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return m.contains("oppo") || m.contains("oneplus") || m.contains("realme");
    }

    public static boolean isOppoFunc1Supported(Context context) {
        return hasFeature(context, "oplus.software.display.sr");
    }

    public static boolean isOppoFunc2Supported(Context context) {
        return hasFeature(context, "oplus.software.display.osie");
    }

    private static boolean hasFeature(Context context, String name) {
        // A null context yields false without asking the PackageManager.
        return context != null && context.getPackageManager().hasSystemFeature(name);
    }
}
