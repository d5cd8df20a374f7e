package com.renvivel.mgutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/** Opening ad landing pages: apps by scheme, else the browser. */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static Activity getActivity(Context context) {
        return ActivityUtil.getActivity(context);
    }

    /** The VIEW intent of url when an installed app takes it; null otherwise. */
    public static Intent resolveIntent(Context context, String url) {
        if (context == null || url == null) return null;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : intent;
    }

    public static boolean launchApp(Context context, String url) {
        Intent intent = resolveIntent(context, url);
        return intent != null && ActivityUtil.startActivity(context, intent);
    }

    public static boolean openBrowser(Context context, String url) {
        if (url == null) return false;
        return ActivityUtil.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
