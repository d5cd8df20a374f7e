/*
 * Receives Umeng push messages and, only while a logged-in user is stored in preferences, parses
 * the message body into a UMessage and shows it as a notification. The static helpers build the
 * notification through NotifyUtil and attach broadcast PendingIntents aimed at
 * NotificationBroadcast. Those intents carry the raw message JSON and an action code of 10 for
 * click or 11 for swipe-dismiss. Any failure while handling a message is logged and swallowed.
 */
package com.bellanor.iptv.app.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.module.basecommon.R;
import com.module.basecommon.utils.NotifyUtil;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class WiseTvPushIntentService
        extends UmengMessageService {
    private static final String TAG = WiseTvPushIntentService.class.getName();

    @Override
    public void onMessage(Context context, Intent intent) {
        try {

            // getUserInfo is called twice; the first call guards the second against a null result.
            if (PreferencesUtils.getUserInfo(getApplicationContext()) != null && PreferencesUtils.getUserInfo(getApplicationContext()).isLogIn()) {
                String message = intent.getStringExtra("body");
                // The push payload is the JSON string in the "body" extra; an empty or missing
                // body is ignored.
                if (!TextUtils.isEmpty(message) && message != null) {

                    UMessage msg = new UMessage(new JSONObject(message));
                    W4Log.d(TAG, "umeng_msg=" + intent.getDataString());
                    W4Log.d(TAG, "umeng_msg=" + msg.toString());
                    System.out.print("umeng_msg=" + intent.getDataString());
                    System.out.print("umeng_msg=" + msg.toString());
                    com.umeng.fb.util.Log
                            .e("WiseTvPushIntentService", "umeng_msg=" + intent.getDataString());
                    com.umeng.fb.util.Log.e("WiseTvPushIntentService", "umeng_msg=" + msg.toString());
                    System.out.print("umeng_msg=" + msg.toString());

                    showNotification(msg, context);

                }
            }

        } catch (Exception e) {
            // Parse errors and notification failures end here, so a bad payload is dropped without
            // crashing the service.
            W4Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 显示一个notification
     */
    public static void showNotification(UMessage msg, Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The current time, truncated to int, is passed to NotifyUtil so that successive calls
        // usually get different values.
        int requestCode = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = getClickPendingIntent(context, msg);

        new NotifyUtil(context, requestCode).notifyNormalSingleLine(pendingIntent,
                                                                    R.mipmap.ic_launcher
                , msg.ticker,
                                                                    msg.title
                , msg.text, true, true, true);
    }

    /**
     * Builds the notification with the same inputs as showNotification, but returns it from
     * notifyGet instead of calling notifyNormalSingleLine.
     */
    public static Notification getShowNotification(UMessage msg, Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        int requestCode = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = getClickPendingIntent(context, msg);

        return new NotifyUtil(context, requestCode).notifyGet(pendingIntent, R.mipmap.ic_launcher,
                                                              msg.ticker
                , msg.title
                , msg.text, true, true, true);

    }

    /**
     * 点击的广播
     */
    public static PendingIntent getClickPendingIntent(Context context, UMessage msg) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationBroadcast.class);
        intent.putExtra("MSG", msg.getRaw().toString());
        intent.putExtra("ACTION", 10);// 10 代表点击
        // FLAG_CANCEL_CURRENT cancels an existing matching PendingIntent before creating a new
        // one; the time-based request code keeps separate messages apart.
        PendingIntent pi = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                                                      intent, PendingIntent.FLAG_CANCEL_CURRENT);

        return pi;
    }

    /**
     * 滑动清除的广播
     */
    public static PendingIntent getDismissPendingIntent(Context context, UMessage msg) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationBroadcast.class);
        intent.putExtra("MSG", msg.getRaw().toString());
        intent.putExtra("ACTION", 11);// 11 代表滑动清除
        // Adding 1 keeps this request code different from a click intent built in the same
        // millisecond, since PendingIntent matching ignores extras.
        PendingIntent pi = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis() + 1,
                                                      intent, PendingIntent.FLAG_CANCEL_CURRENT);

        return pi;
    }
}
