package com.bellanor.iptv.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.utils.Log.W4Log;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * Receives the clicks (ACTION 10) and swipe-aways (ACTION 11) of the push notifications built by
 * WiseTvPushIntentService / MiPushActivity. MSG holds the raw push message; a click opens
 * HomeActivity with the message's custom field as data URI (handled as a deep link).
 */
public class NotificationBroadcast extends BroadcastReceiver {
    private static final String TAG = "NotificationBroadcast";
    public static final int ACTION_CLICK = 10;
    public static final int ACTION_DISMISS = 11;

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("MSG");
        int action = intent.getIntExtra("ACTION", -1);
        if (action != ACTION_CLICK || TextUtils.isEmpty(message)) {
            return;
        }
        try {
            UMessage msg = new UMessage(new JSONObject(message));
            Intent home = new Intent(context, HomeActivity.class);
            if (!TextUtils.isEmpty(msg.custom)) {
                home.setData(Uri.parse(msg.custom));
            }
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(home);
        } catch (Exception e) {
            W4Log.e(TAG, "bad push message: " + e);
        }
    }
}
