/*
 * Returns the app package name of a context, or "" when the context is null.
 */
package com.rallerel.media.report.util;

import android.content.Context;

public final class NetworkInfoHelper {

    private NetworkInfoHelper() {
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}
