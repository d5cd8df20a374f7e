/*
 * Shows download progress as a system notification built through NotifyUtil. init creates the
 * notification with a pending intent and an initial "0%" text. setProgress turns max and progress
 * into a whole percent and resends the notification. completed marks the download finished and no
 * longer ongoing, and destroy clears the notification. init must run before the other methods,
 * since each of them uses the notifyUtil field that init sets.
 */
package com.bellanor.iptv.versionupdate.apkupdate.impl;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.versionupdate.apkupdate.utils.DownloadGlobalUtil;
import com.module.basecommon.utils.NotifyUtil;

import io.vov.vitamio.utils.Log;

public class DownloadUiImpl implements DownloadUi {

    private static final String TAG = "DownloadService DownloadUiImpl";

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    private String mFormat;
    private NotifyUtil notifyUtil;

    @Override
    public void init() {
        mFormat = DownloadGlobalUtil.sApplicationContext.getResources().getString(R.string.download_apk_downloading);
        // The null check makes repeated init calls reuse the existing notification instead of
        // posting another one.
        if (notifyUtil == null) {
            notifyProgress();
        }
    }

    @Override
    public void setProgress(long max, long progress) {
        Log.e("max:" + String.valueOf(max) + "-----progress:" + String.valueOf(progress));
        // Double division avoids integer truncation to zero; for example, progress 2500 of max
        // 10000 gives 0.25 × 100 = 25.
        int percent = (int) (((double) progress / (double) max) * 100);

        notifyUtil.cBuilder.setContentText(percent + "%").setProgress(100, percent, false);
        notifyUtil.sent();
    }

    @Override
    public void completed() {
        // setProgress(0, 0, false) removes the progress bar, and setOngoing(false) lets the user
        // dismiss the notification.
        notifyUtil.cBuilder.setContentText("下载完成").setProgress(0, 0, false).setOngoing(false);
        notifyUtil.sent();

    }

    @Override
    public void destroy() {
        notifyUtil.clear();
    }

    private void notifyProgress() {
        Intent appIntent = new Intent();
        appIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(DownloadGlobalUtil.sApplicationContext, (int) System.currentTimeMillis(), appIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        int requestNotifyCode = (int) System.currentTimeMillis();
        notifyUtil = new NotifyUtil(DownloadGlobalUtil.sApplicationContext, requestNotifyCode);
        notifyUtil.notifyProgress(pendingIntent, com.module.basecommon.R.mipmap.ic_launcher, "下载更新", "应用下载中", "0%", false, false, false);
    }
}
