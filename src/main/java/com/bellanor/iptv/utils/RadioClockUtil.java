/*
 * Schedules a daily broadcast to RadioClockAlarmEventReceiver and provides two checks that decide
 * whether a radio alarm applies now. One check compares an HH:mm time with the current minute. The
 * other matches today's weekday against flags that DateUtil.parseDate decodes from an int. Nothing
 * is stored between calls.
 */
package com.bellanor.iptv.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bellanor.iptv.home.homeonline.radio.player.clock.RadioClockAlarmEventReceiver;
import com.bellanor.iptv.utils.Log.W4Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 电台闹钟工具类
 */
public class RadioClockUtil {

    private static final String TAG = "BootBroadcastReceiver";

    /**
     * 从明天0:00起，每天触发一次 RadioClockAlarmEventReceiver
     */

    public static void launchRadioClockEventAlarm(Context context) {
        W4Log.d(TAG, "launchRadioClockEventAlarm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Formatting tomorrow as yyyy-MM-dd and parsing it back drops the time of day, which gives
        // local midnight at the start of tomorrow; a call made at 15:30 first fires at the next
        // 00:00.
        calendar.add(Calendar.DATE, 1);
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = null;
        String nextDateString = timeFormat.format(calendar.getTime());
        try {
            currentDate = timeFormat.parse(nextDateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        Intent dayIntent = new Intent(context, RadioClockAlarmEventReceiver.class);
        PendingIntent dayPendIntent = PendingIntent.getBroadcast(context, 0, dayIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm repeats every 86,400,000 ms (24 h), and because request code 0 and the same
        // Intent give the same PendingIntent, calling this again replaces the earlier alarm
        // instead of adding another.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, currentDate.getTime(), 24 * 60 * 60 * 1000, dayPendIntent);
    }

    /**
     * 判断闹钟时间（HH:mm）是否晚于当前时间
     * @param clockTime
     * @return
     */
    public static boolean checkClockTimer(String clockTime){
        String formatTime ;
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        formatTime = formatter.format(curDate);//格式化后的时间
        // Comparing strings works because both sides are zero-padded 24-hour HH:mm, so "08:05" is
        // greater than "07:59"; an equal time counts as not later, and clockTime must use the same
        // format.
        return clockTime.compareTo(formatTime)>0;
    }

    public static boolean checkClockDate(int weekdays){
        boolean isTimeRight = false;
        int day_time = 0;
        // A weekdays value of 0 passes on every day without being decoded.
        if (weekdays == 0)
            isTimeRight = true;
        else {
            Calendar c = Calendar.getInstance();    //初始化日历对象
            long currentTime = System.currentTimeMillis(); //获取当前时间
            c.setTimeInMillis(currentTime);//设置时间

            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index day-1 is checked; on a
            // Wednesday (4), ordinaryWeekRepeatTime[3] decides the result.
            day_time = c.get(Calendar.DAY_OF_WEEK);
            boolean[] ordinaryWeekRepeatTime = DateUtil.parseDate(weekdays);
            switch (day_time)
            {
                case 1:
                    if (ordinaryWeekRepeatTime[0])
                        isTimeRight = true;
                    break;
                case 2:
                    if (ordinaryWeekRepeatTime[1])
                        isTimeRight = true;
                    break;
                case 3:
                    if (ordinaryWeekRepeatTime[2])
                        isTimeRight = true;
                    break;
                case 4:
                    if (ordinaryWeekRepeatTime[3])
                        isTimeRight = true;
                    break;
                case 5:
                    if (ordinaryWeekRepeatTime[4])
                        isTimeRight = true;
                    break;
                case 6:
                    if (ordinaryWeekRepeatTime[5])
                        isTimeRight = true;
                    break;
                case 7:
                    if (ordinaryWeekRepeatTime[6])
                        isTimeRight = true;
                    break;
                default:
                    break;
            }
        }

        return isTimeRight;

    }

}
