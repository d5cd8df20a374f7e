package com.renvivel.tracker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renvivel.mgutil.SourceKitLogger;

/**
 * Opens an ad's target in the app that handles its link (a deep link), keeping which click (uuid)
 * did it. Throws {@link ActivityNotFoundException} when no app takes the link, so the caller falls
 * back to its own page.
 */
public final class AdTracker {

    private static AdTracker instance;
    private final Context context;

    private AdTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdTracker getInstance(Context context) {
        if (instance == null) instance = new AdTracker(context);
        return instance;
    }

    public void sendTrack(String uuid, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new ActivityNotFoundException("no app for " + url);
        }
        SourceKitLogger.d("AdTracker", "open " + url + " for click " + uuid);
        context.startActivity(intent);
    }
}
