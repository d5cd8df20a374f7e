/*
 * Posts a notification for a scheduled program through one shared instance that is created eagerly
 * in a static field. Each call increments the static SCHEDULE_ID and uses it both as the
 * notification id and as the PendingIntent request code, so earlier notifications stay on screen
 * as separate entries. Tapping a notification opens HomeActivity with the program bean in the
 * extra "dbResultProgramBean".
 */
package com.bellanor.iptv.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.schedule.database.DBResultProgramBean;
import com.module.basecommon.R;

public  class ScheduleNotificationUtil {


    private NotificationManager manager;
    //Android 8.0 需要适配的通知渠道
    private static final String CHANNEL_ID = "TVOnlineScheduleNotification";
    private static final String TAG = "ScheduleNotificationUtil";
    Context context;

    public static int SCHEDULE_ID = 0;

    private Notification notification;
    private NotificationCompat.Builder builder;

    public static ScheduleNotificationUtil scheduleNotificationUtil = new ScheduleNotificationUtil ();
    public static ScheduleNotificationUtil getInstance() {
        return scheduleNotificationUtil;
    }

    private ScheduleNotificationUtil() {

        // The manager comes from the application object, so it does not depend on any context
        // passed in later.
        manager= (NotificationManager) WiseTVClientApp.getInstance().getSystemService(context.NOTIFICATION_SERVICE);
    }

    public void showTVOnlineScheduleNotification(Context context, DBResultProgramBean dbResultProgramBean) {
        // The context must be stored before the builder runs, because getTVOnlineScheduleIntent
        // reads this field.
        this.context = context;

        SCHEDULE_ID++;

        builder=new NotificationCompat.Builder(WiseTVClientApp.getInstance(),CHANNEL_ID);

        // Creating a channel whose id already exists is allowed and leaves the existing channel's
        // importance unchanged, so running this on every call is harmless.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //只在Android O之上需要渠道

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    "ScheduleNotificationUtil", NotificationManager.IMPORTANCE_HIGH);
            //如果这里用IMPORTANCE_NOENE就需要在系统的设置里面开启渠道，
            //通知才能正常弹出
            manager.createNotificationChannel(notificationChannel);

        }
        // getProgramName must be non-null here, because the ticker text trims it.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(false)
                .setAutoCancel(true)
                .setChannelId(CHANNEL_ID)
                .setDefaults(Notification.DEFAULT_ALL)
                .setTicker(dbResultProgramBean.getProgramName().trim() + "即将播放~")
                .setContentTitle(dbResultProgramBean.getProgramName())
                .setContentText("您预定的节目即将播放啦~")
                .setContentIntent(getTVOnlineScheduleIntent(dbResultProgramBean));

        notification = builder.build();
        manager.notify(TAG,SCHEDULE_ID,notification);
    }

    private PendingIntent getTVOnlineScheduleIntent(DBResultProgramBean dbResultProgramBean) {

        Intent intent = new Intent(context, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("dbResultProgramBean", dbResultProgramBean);
        intent.putExtras(bundle);

        // A separate request code for each SCHEDULE_ID keeps the PendingIntents apart, and
        // FLAG_UPDATE_CURRENT replaces the extras if a code is reused, for example after the
        // static counter restarts with the process.
        return PendingIntent.getActivity(context, SCHEDULE_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
