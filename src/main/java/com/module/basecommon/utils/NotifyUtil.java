/*
 * Manages a single notification id. The constructor resolves the notification manager and, on
 * Android 8 and later, creates the channel that every builder here uses. Each notify method first
 * rebuilds cBuilder from scratch through setCompatBuilder, then posts it, returns it built, or
 * turns it into a progress notification. Later updates change that same public builder and go out
 * through sent(). Because the id is fixed, each post replaces this instance's previous
 * notification, and clear() removes it.
 */
package com.module.basecommon.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Builds and posts one notification (id = the request code given to the constructor): a normal
 * single-line message or a progress bar that the caller updates through cBuilder and sent().
 */
public class NotifyUtil {
    /**
     * This is the fixed channel of every builder; the constructor creates it with the package name
     * as its visible name.
     */
    private static final String CHANNEL_ID = "wisetv_default";

    private final Context context;
    private final int notifyId;
    private final NotificationManager manager;
    public NotificationCompat.Builder cBuilder;

    public NotifyUtil(Context context, int id) {
        // Keeps the application context when there is one, so the helper does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.notifyId = id;
        this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    private void setCompatBuilder(PendingIntent pendingIntent, int smallIcon, String ticker, String title,
                                  String content, boolean sound, boolean vibrate, boolean lights) {
        // A fresh builder each time, so ongoing and progress settings from an earlier progress
        // notification do not carry into a later normal one.
        cBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        cBuilder.setContentIntent(pendingIntent);
        cBuilder.setSmallIcon(smallIcon);
        cBuilder.setTicker(ticker);
        cBuilder.setContentTitle(title);
        cBuilder.setContentText(content);
        cBuilder.setWhen(System.currentTimeMillis());
        cBuilder.setAutoCancel(true);
        cBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // The three booleans combine as a bit mask. For example, sound and lights only gives
        // DEFAULT_SOUND | DEFAULT_LIGHTS, and all false gives 0, meaning no default alerts.
        int defaults = 0;
        if (sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (lights) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        cBuilder.setDefaults(defaults);
    }

    /**
     * Posts a normal one-line notification.
     */
    public void notifyNormalSingleLine(PendingIntent pendingIntent, int smallIcon, String ticker, String title,
                                       String content, boolean sound, boolean vibrate, boolean lights) {
        setCompatBuilder(pendingIntent, smallIcon, ticker, title, content, sound, vibrate, lights);
        sent();
    }

    /**
     * Builds the same notification as notifyNormalSingleLine without posting it.
     */
    public Notification notifyGet(PendingIntent pendingIntent, int smallIcon, String ticker, String title,
                                  String content, boolean sound, boolean vibrate, boolean lights) {
        setCompatBuilder(pendingIntent, smallIcon, ticker, title, content, sound, vibrate, lights);
        return cBuilder.build();
    }

    /**
     * Posts an ongoing notification with a 0..100 progress bar at 0.
     */
    public void notifyProgress(PendingIntent pendingIntent, int smallIcon, String ticker, String title,
                               String content, boolean sound, boolean vibrate, boolean lights) {
        setCompatBuilder(pendingIntent, smallIcon, ticker, title, content, sound, vibrate, lights);
        // Undoes the auto-cancel set in setCompatBuilder and marks the notification ongoing, so it
        // stays while progress runs. Only-alert-once keeps the later sent() updates silent.
        cBuilder.setAutoCancel(false);
        cBuilder.setOngoing(true);
        cBuilder.setOnlyAlertOnce(true);
        cBuilder.setProgress(100, 0, false);
        sent();
    }

    /**
     * Posts (or updates) the notification from the current builder.
     */
    public void sent() {
        // Does nothing until a notify method has created cBuilder, or when no manager was
        // obtained.
        if (manager != null && cBuilder != null) {
            manager.notify(notifyId, cBuilder.build());
        }
    }

    /**
     * Removes this notification.
     */
    public void clear() {
        if (manager != null) {
            manager.cancel(notifyId);
        }
    }
}
