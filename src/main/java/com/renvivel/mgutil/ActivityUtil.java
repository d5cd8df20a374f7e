package com.renvivel.mgutil;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

public final class ActivityUtil {

    private ActivityUtil() {
    }

    /** The activity a context belongs to, or null. */
    public static Activity getActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** Starts the intent from context (a new task when context is no activity); false when nothing handles it. */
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
