/*
 * Handles the broadcast sent by the notification's play-status button. If the main activity is
 * gone, it cancels the radio notification by its shared id. Otherwise it passes the click to the
 * activity's RadioMainView through handleClickNotificationPauseButton.
 */
package com.bellanor.iptv.home.homeonline.radio.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeonline.radio.player.ui.RadioMainView;
import com.bellanor.iptv.utils.Log.W4Log;

public class RadioNotificationReceiver extends BroadcastReceiver {
    public static String TAG = "RadioNotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        W4Log.d(TAG, "onReceive");
        HomeActivity activity = WiseTVClientApp.getInstance().getMainActivity();
        // With no main activity there is no player view to act on, so the ongoing notification is
        // removed instead.
        if (activity == null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(RadioNotificationUtil.NOTIFICATION_ID);
            return;
        }
        RadioMainView radioMainView = activity.getRadioMainView();
        // If there is no radio view, the click does nothing.
        if (radioMainView != null) {
            radioMainView.handleClickNotificationPauseButton();
        }
    }
}
