/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): looks up the
 * host app's resources by name (the SDK's own "umeng_comm_*" strings and pictures live in the
 * app's res/). Also keeps the application context the SDK was created with.
 */
package com.umeng.comm.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResFinder {
    private static Context sContext;

    /** Called by CommunityFactory.getCommSDK. */
    public static void initContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /** Resource id of the given type and name in the app's package, 0 when there is none. */
    public static int getResourceId(String type, String name) {
        if (sContext == null || name == null) {
            return 0;
        }
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }

    /** The string of that name, or the name itself when the app has no such string. */
    public static String getString(String name) {
        int id = getResourceId("string", name);
        return id == 0 ? name : sContext.getString(id);
    }

    /** The drawable of that name, or null when the app has none. */
    public static Drawable getDrawable(String name) {
        int id = getResourceId("drawable", name);
        if (id == 0) {
            id = getResourceId("mipmap", name);
        }
        return id == 0 ? null : sContext.getResources().getDrawable(id);
    }
}
