/*
 * Shows and refreshes one ongoing radio notification through a process-wide singleton that
 * remembers the channel name, icon URL, play status and loaded icon bitmap. showRadioNotification
 * posts at once and then starts an image load; the loader calls back on this object, and a
 * completed load posts again with the icon. Each post rebuilds a custom RemoteViews layout, picks
 * white or black button and text by NotificationColorUtil's dark-theme guess, and reuses
 * NOTIFICATION_ID so it replaces the earlier one. The button broadcasts to
 * RadioNotificationReceiver, and tapping the body opens HomeActivity.
 */
package com.bellanor.iptv.home.homeonline.radio.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.StringUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RadioNotificationUtil implements ImageLoadingListener{
    private static String TAG = "RadioNotificationUtil";
    /**
     * Shared with RadioNotificationReceiver, which cancels by this id; every notify and cancel in
     * this class uses it too.
     */
    public static int NOTIFICATION_ID = 1000;
    private static RadioNotificationUtil instance = null;
    private String channelName;
    private String channelUrl;
    /**
     * Starts as PLAY_STATUS and changes only through updateRadioNotification.
     */
    private RadioStatus radioStatus;
    /**
     * Kept across channels: it is replaced only by a completed load and cleared by a failed one,
     * so a new channel shows the previous icon until its own load finishes, and keeps it when the
     * new URL is empty.
     */
    private Bitmap channelBitmap;

    public enum RadioStatus{
        PLAY_STATUS,
        PAUSE_STATUS
    }

    private RadioNotificationUtil(){
        radioStatus = RadioStatus.PLAY_STATUS;
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static RadioNotificationUtil getInstance() {
        if(instance == null) {
            instance = new RadioNotificationUtil();
        }
        return instance;
    }

    public void showRadioNotification(String channelName, String channelUrl) {
        this.channelName = channelName;
        this.channelUrl = channelUrl;
        // The notification appears first without waiting for the icon; onLoadingComplete posts it
        // again once the bitmap arrives.
        this.showNotification();
        if(!StringUtils.isEmpty(channelUrl)) {
            this.loadChannelIcon(channelUrl);
        }
    }

    public void updateRadioNotification(RadioStatus radioStatus) {
        // Posts again with the stored channel name and icon, so only the button image and its
        // colour can change.
        this.radioStatus = radioStatus;
        this.showNotification();
    }

    public void cancelRadioNotification() {
        Activity activity = WiseTVClientApp.getInstance().getMainActivity();
        NotificationManager notificationManager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    private void showNotification() {
        Activity activity = WiseTVClientApp.getInstance().getMainActivity();
        // Without a main activity nothing is posted; the fields keep the latest values for the
        // next call.
        if (activity == null) {
            return;
        }
        NotificationManager notificationManager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);
        RemoteViews remoteViews = new RemoteViews(activity.getPackageName(),
                R.layout.radio_notification_layout);
        remoteViews.setTextViewText(R.id.channel_name_text_view, channelName);
        // Without a bitmap, the image view keeps the layout's own default.
        if (channelBitmap != null) {
          remoteViews.setImageViewBitmap(R.id.channel_icon_image_view, channelBitmap);
        }
        boolean isDarkTheme = NotificationColorUtil.isDarkNotificationTheme
                (WiseTVClientApp.getInstance().getApplicationContext());
        // PLAY_STATUS shows a stop image and PAUSE_STATUS shows a play image, each white on a dark
        // theme and black otherwise.
        if (radioStatus == RadioStatus.PLAY_STATUS) {
            if (isDarkTheme) {
                remoteViews.setImageViewResource(R.id.play_status_image_view,
                        R.drawable.radio_notification_stop_status_white);
            } else {
                remoteViews.setImageViewResource(R.id.play_status_image_view,
                        R.drawable.radio_notification_stop_status_black);
            }

        } else {
            if (isDarkTheme) {
                remoteViews.setImageViewResource(R.id.play_status_image_view,
                        R.drawable.radio_notification_play_status_white);
            } else {
                remoteViews.setImageViewResource(R.id.play_status_image_view,
                        R.drawable.radio_notification_play_status_black);
            }
        }
        // The channel name follows the same rule: white on a dark theme, black otherwise.
        if (isDarkTheme) {
            remoteViews.setTextColor(R.id.channel_name_text_view, WiseTVClientApp.getInstance().getApplicationContext()
                    .getResources().getColor(com.cyvenor.ssp.R.color.white));
        } else {
            remoteViews.setTextColor(R.id.channel_name_text_view, WiseTVClientApp.getInstance().getApplicationContext()
                    .getResources().getColor(R.color.black));
        }

        Intent intent = new Intent(activity, RadioNotificationReceiver.class);
        // The broadcast intent carries no extras; the receiver acts through the current
        // RadioMainView, not through data in the intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 11,
                intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.play_status_image_view, pendingIntent);
        builder.setContent(remoteViews);
        // Ongoing, so the user cannot swipe it away; cancelRadioNotification and the receiver
        // remove it by id.
        builder.setOngoing(true);
        builder.setSmallIcon(com.module.basecommon.R.mipmap.ic_launcher);

        // Request code 10 differs from the broadcast's 11.
        PendingIntent boundPendingIntent = PendingIntent.getActivity(activity, 10,
                new Intent(activity, HomeActivity.class), 0);
        builder.setContentIntent(boundPendingIntent);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private void loadChannelIcon(String channelUrl) {
        // The loader reports back through this object's ImageLoadingListener methods.
        HomeConfig.getInstance().getImageLoader().loadImage(channelUrl, this);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        W4Log.d(TAG, "onLoadingStarted");
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        W4Log.d(TAG, "onLoadingFailed");
        // Clears the icon without posting again, so the visible notification keeps its image until
        // the next post.
        channelBitmap = null;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Stores the bitmap for later posts and shows it at once by posting again.
        this.channelBitmap = loadedImage;
        showNotification();
    }

    /**
     * A cancelled load leaves channelBitmap and the notification unchanged.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
