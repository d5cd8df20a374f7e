/*
 * Creates the app's two notification channels once per process and drives one download
 * notification through a shared builder. showCachingNotification creates the builder and an
 * ongoing notification; configureBehavior and showProgress then reuse it, and postNotification or
 * cancelNotification act on notificationId. showProgress attaches delete and click broadcasts to
 * NotificationReceiver carrying the url, uuid and id, and posts each update itself. The builder is
 * only created by showCachingNotification, so that call must come first, or configureBehavior and
 * showProgress throw NullPointerException.
 */
package com.renvivel.viewgroup.dynamicview;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.teltenix.R;
import com.teltenix.notification.NotificationReceiver;

public class DownloadNotifier {
    /**
     * Static, so channel setup runs at most once per process however many notifiers are made; it
     * is set only after both channels are registered.
     */
    private static boolean channelCreated;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Context context;
    private Notification notification;
    /**
     * Request code used by both PendingIntents; it stays 0 unless the caller assigns it.
     */
    public int requestCode;
    public int notificationId;

    public DownloadNotifier(Context context, int notificationId) {
        // Channels are ensured first, since on Android O and later a notification posted to a
        // channel that does not exist is not shown.
        createNotificationChannels(context);
        this.context = context;
        this.notificationId = notificationId;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void createNotificationChannels(Context context) {
        // Channels exist only from API 26, so older versions skip this entirely and channelCreated
        // stays false there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !channelCreated) {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channel 1 has low importance and is the channel showCachingNotification passes to
            // buildNotification.
            NotificationChannel tool = new NotificationChannel("1", "通知栏工具", NotificationManager.IMPORTANCE_LOW);
            NotificationChannel message = new NotificationChannel("2", "消息通知", NotificationManager.IMPORTANCE_DEFAULT);

            tool.enableLights(true);
            tool.setLightColor(Color.RED);
            tool.setShowBadge(true);

            notificationManager.createNotificationChannel(tool);
            notificationManager.createNotificationChannel(message);
            channelCreated = true;
        }
    }

    /**
     * Needs the builder from showCachingNotification; the flags reach only notifications built
     * after this call, because notification is not rebuilt here.
     */
    public void configureBehavior(boolean autoCancel, boolean ongoing) {
        builder.setAutoCancel(autoCancel);
        builder.setOngoing(ongoing);
    }

    /**
     * Replaces the shared builder and notification on each call, so settings from
     * configureBehavior or an earlier showProgress are lost.
     */
    private void buildNotification(String title, String desc, String channelId) {
        builder = new NotificationCompat
                .Builder(context)
                .setContentTitle(title)
                .setContentText(desc)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis());

        // Icon failures are swallowed, so a missing or undecodable resource still leaves a
        // buildable notification.
        try {
            builder.setSmallIcon(R.drawable.mgmi_icon_notification_icon);
        } catch (Throwable e) {
            //ignore
        }

        try {
            Bitmap b;
            b = BitmapFactory.decodeResource(context.getResources(), R.drawable.mgmi_icon_notification_icon);
            builder.setLargeIcon(b);
        } catch (Throwable e) {
            //ignore
        }

        // setChannelId is applied only from API 26, where channels exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }

        notification = builder.build();
    }

    public void showCachingNotification() {
        String title = context.getString(R.string.mgmi_download_is_caching);
        String text = "";
        buildNotification(title, text, "1");
        // Uses assignment, not OR, so any flags set by build() are replaced by the ongoing flag
        // alone; the notification is built but not shown until postNotification.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
    }

    /**
     * Rebuilds from the existing builder, so showCachingNotification must run first; each call
     * updates the same notificationId. Example: percent 45 with empty text gives the downloading
     * label plus "·45%" under a 45-of-100 bar.
     */
    public void showProgress(String uuid, String url, String title, String text, int percent) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("mgmi_notification.apk.download.delete");
        // Only exactly 100 selects the completed type value; 99 or 101 both send the in-progress
        // one.
        if(percent == 100){
            intent.putExtra("notificationType", 47362);
        }else{
            intent.putExtra("notificationType", 47361);
        }
        intent.putExtra("notificationURL", url);
        intent.putExtra("notificationUUID", uuid);
        intent.putExtra("fznotificationID", notificationId);
        PendingIntent pendingIntent;
        // API 31 and later require an explicit mutability flag on PendingIntents, so immutable is
        // added there.
        if (Build.VERSION.SDK_INT >= 31) {
            // FLAG_UPDATE_CURRENT makes repeated updates replace the extras, so the receiver gets
            // the latest type. The delete and click intents share requestCode but differ in
            // action, so they remain two separate PendingIntents.
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setDeleteIntent(pendingIntent);

        Intent clickIntent = new Intent(context, NotificationReceiver.class);
        clickIntent.setAction("mgmi_notification.apk.download.click");
        if(percent == 100){
            clickIntent.putExtra("notificationType", 47362);
        }else{
            clickIntent.putExtra("notificationType", 47361);
        }
        clickIntent.putExtra("notificationURL", url);
        clickIntent.putExtra("notificationUUID", uuid);
        clickIntent.putExtra("fznotificationID", notificationId);
        if (Build.VERSION.SDK_INT >= 31) {
            builder.setContentIntent(PendingIntent.getBroadcast(context, requestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            builder.setContentIntent(PendingIntent.getBroadcast(context, requestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // An empty or null title falls back to the finished-download title string.
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.mgmi_apk_download_finish_title);
        }

        String bottomText;
        if(!TextUtils.isEmpty(text)){
            bottomText = text;
        }else{
            bottomText = context.getString(R.string.mgmi_str_downloading) + "·" + percent + "%";
        }
        builder.setProgress(100, percent, false)
                .setContentTitle(title)
                .setContentText(bottomText);
        notification = builder.build();
        postNotification();
    }

    public void postNotification() {
        try {
            // Any exception from notify is printed and dropped, so a failed post never reaches the
            // caller.
            notificationManager.notify(notificationId, notification);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void cancelNotification() {

        try {
            // Only SecurityException is caught here; other exceptions from cancel propagate.
            notificationManager.cancel(notificationId);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }
}
