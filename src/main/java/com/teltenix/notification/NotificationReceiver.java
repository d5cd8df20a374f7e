/*
 * Handles broadcasts from APK-download notifications by keying every lookup in ApkDownloadManager
 * on the notification's URL extra. A delete action removes that download task. A click action
 * reports the click, removes the task and starts installing the APK.
 */
package com.teltenix.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvivel.download.ApkDownloadManager;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // A missing type extra defaults to -1, which matches neither branch, so such a broadcast
        // is ignored.
        int notificationType = intent.getIntExtra("notificationType", -1);
        String url = intent.getStringExtra("notificationURL");
        if ("mgmi_notification.apk.download.delete".equals(action)) {
            switch (notificationType) {
                case 47361:
                case 47362:
                    ApkDownloadManager.getInstance(context).removeTask(url);
                    ApkDownloadManager.getInstance(context).removeTask(url);
                    break;
                default:
                    break;
            }
        } else if ("mgmi_notification.apk.download.click".equals(action) && notificationType == 47362) {
            ApkDownloadManager downloadManager = ApkDownloadManager.getInstance(context);
            // The click is reported through the task before removeTask runs for the same URL.
            downloadManager.getTask(url).reportClick();
            downloadManager.removeTask(url);
            downloadManager.installApk(url);
        }
    }
}
