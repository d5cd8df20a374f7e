/*
 * Keeps one static application context. setContext stores the application context of whatever it
 * is given. When nothing was set, getContext asks the framework for the running application and
 * caches it.
 */
package com.rallerel.imgo;

import android.app.Application;
import android.content.Context;

/** The application context the SDK parts reach: the one set, else the running application. */
public final class BaseApplication {

    private static Context context;

    private BaseApplication() {
    }

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context getContext() {
        if (context == null) {
            try {
                // The lookup uses reflection on an internal framework class; any failure leaves
                // the context null, so callers must handle null.
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Application) context = (Application) app;
            } catch (Exception ignored) {
            }
        }
        return context;
    }
}
