/*
 * Arms and cancels one AlarmManager alarm per reserved program, each delivering a broadcast to
 * ScheduleAlarmReceiver with the program id as an extra. A singleton keeps an in-memory map from
 * program id to its PendingIntent. addSchedule replaces an existing alarm and cancelSchedule drops
 * one. scheduleProgram re-arms every table row not already in the map, for example after a process
 * restart leaves the map empty.
 */
package com.bellanor.iptv.home.homeuser.schedule.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.schedule.database.DBResultProgramBean;
import com.bellanor.iptv.home.homeuser.schedule.database.OnlineScheduleTableUtils;
import com.bellanor.iptv.utils.BatteryUtils;
import com.bellanor.iptv.utils.Log.W4Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ScheduleProgramManager {
    public static String PROGRAM_ID = "program_id";
    private static String TAG = "ScheduleManager";

    private Context mContext;
    private static ScheduleProgramManager instance;
    /**
     * Cancellation works only through the stored PendingIntent, because each one is created with a
     * random request code; for a program absent from the map, cancelSchedule does nothing.
     */
    private HashMap<String, PendingIntent> map = new HashMap<>();

    private ScheduleProgramManager(Context context) {
        mContext = context;
    }

    /**
     * The context from the first call is kept for the life of the process; later arguments are
     * ignored.
     */
    public static ScheduleProgramManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScheduleProgramManager(context);
        }
        return instance;
    }

    //启动预约
    public void scheduleProgram() {
        W4Log.d(TAG, "scheduleProgram");
        try {
            List<DBResultProgramBean> list = OnlineScheduleTableUtils.getInstance().findAllSchedulProgramsTVOnline();
            for (DBResultProgramBean bean : list) {
                String programId = bean.getProgramId();
                PendingIntent pendingIntent = map.get(programId);
                if (pendingIntent != null) {
                    continue;
                }

                schedule(programId, bean.getProgramScheduleDate());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //增加预约
    public void addSchedule(String programId, String scheduleTime) {
        W4Log.d(TAG, "addSchedule start");
        PendingIntent pendingIntent = map.get(programId);
        if (pendingIntent != null) {
            cancelSchedule(programId);
        }
        schedule(programId, scheduleTime);
    }

    //取消预约
    public void cancelSchedule(String programId) {
        PendingIntent pendingIntent = map.get(programId);
        if (pendingIntent == null) {
            return;
        }
        W4Log.d(TAG, "cancelSchedule start");
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        map.remove(programId);
    }

    private void schedule(String programId, String scheduleTime) {
        BatteryUtils.isIgnoreBatteryOption(WiseTVClientApp.getInstance().getMainActivity(), 80);
        Intent intent = new Intent(mContext, ScheduleAlarmReceiver.class);
        intent.putExtra(PROGRAM_ID, programId);
        // The random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does
        // not overwrite another program's extras even though the intents differ only in their
        // extras.
        PendingIntent sender = PendingIntent.getBroadcast(mContext, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        W4Log.d(TAG, "schedule time:" + scheduleTime);
        long time = getScheduleTimer(scheduleTime);
        W4Log.d(TAG, "schedule scheduleTimer:" + time);
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // From API 21, setAlarmClock fires at the exact time even in idle modes; older versions
        // use a wake-up RTC alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            am.setAlarmClock(new AlarmManager.AlarmClockInfo(time, sender), sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, time, sender);
        }
        map.put(programId, sender);
    }

    /**
     * 将预约时间解析为毫秒时间戳，解析失败时返回0
     */
    private long getScheduleTimer(String scheduleTime) {
        // The time is read as local time in the default time zone with the pattern yyyy-MM-dd
        // HH:mm:ss. On a parse failure the result is 0, a time in the past, which AlarmManager
        // treats as due immediately.
        long millionSeconds = 0;
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(scheduleTime);
            millionSeconds = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return millionSeconds;
    }


}
