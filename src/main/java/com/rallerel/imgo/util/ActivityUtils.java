package com.rallerel.imgo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rallerel.imgo.BaseApplication;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Keeps the app context for the SDK parts. */
    public static void init(Context context) {
        BaseApplication.setContext(context);
    }

    /** Starts the intent; false when no activity handles it. */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) return false;
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
