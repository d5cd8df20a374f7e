/*
 * Handles a push notification opened through the vendor system channel. The Umeng base activity
 * hands the delivered intent to onMessage, which parses its "body" extra into a UMessage, logs it
 * and starts HomeActivity with the message's custom field as the intent data. The two
 * PendingIntent builders wrap the raw message JSON in broadcasts to NotificationBroadcast, tagged
 * with action code 10 for a click and 11 for a dismissal.
 */
package com.bellanor.iptv.activity.tuisong;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.bellanor.iptv.app.service.NotificationBroadcast;
import com.bellanor.iptv.app.service.WiseTvPushIntentService;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.utils.Log.W4Log;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MiPushActivity extends UmengNotifyClickActivity {
    /**
     * Uses the push service's class name as the log tag, so these lines appear under the same tag
     * as that service.
     */
    private static final String TAG = WiseTvPushIntentService.class.getName();
    private String TAGS = "推送进入系统通道";
    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        Log.d(TAG, "onMessage: ");
        try {
//            收到推送的内容是以body为开头
            String body = intent.getStringExtra("body");
            // A missing or malformed body makes this throw; the catch below only logs the message,
            // and HomeActivity is not started.
            UMessage msg = new UMessage(new JSONObject(body));
            W4Log.d(TAG, "message="+body);
            W4Log.d(TAG, "custom="+msg.custom);    //用户自定义消息
            W4Log.d(TAG, "title="+msg.title);
            W4Log.d(TAG, "text="+msg.text);
            W4Log.d(TAG, "ticker="+msg.ticker);
            showNotification(msg,MiPushActivity.this);

            Log.d(TAG, "onMessage: ");
        }catch (Exception e){
            W4Log.e(TAG, e.getMessage());
        }
    }


    public PendingIntent getDismissPendingIntent(Context context, UMessage msg) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationBroadcast.class);
        intent.putExtra("MSG", msg.getRaw().toString());
        intent.putExtra("ACTION", 11);
        // The request code is the current time in milliseconds cut to an int, plus one here, so a
        // click intent and a dismiss intent built in the same millisecond get different codes.
        // FLAG_CANCEL_CURRENT replaces any earlier intent with the same code, together with its
        // extras.
        return PendingIntent.getBroadcast(context, (int)(System.currentTimeMillis()+1), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public PendingIntent getClickPendingIntent(Context context, UMessage msg) {

        Intent intent = new Intent();
        intent.setClass(context, NotificationBroadcast.class);
        intent.putExtra("MSG", msg.getRaw().toString());
        intent.putExtra("ACTION", 10);
        return PendingIntent.getBroadcast(context, (int)(System.currentTimeMillis()), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Starts HomeActivity directly rather than posting a notification. CLEAR_TOP finishes any
     * activities above an existing HomeActivity instead of stacking a new copy on top.
     */
    private void showNotification(UMessage msg, Context context){
        Intent intent = new Intent(context, HomeActivity.class);
        Log.d(TAG, "onReceive: msg "+msg.toString());
        Log.d(TAG, "onReceive: 接受到消息"+msg+"\n"+msg.custom);
        if (msg.custom != null) {
            // custom is passed as a URI, so the receiver gets it through getData(); when it is
            // null the intent carries no data.
            intent.setData(Uri.parse(msg.custom));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
