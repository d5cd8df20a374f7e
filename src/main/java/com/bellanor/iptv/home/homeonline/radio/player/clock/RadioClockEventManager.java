/*
 * Schedules and cancels the system alarms that fire radio clocks. Each scheduled clock gets a
 * broadcast PendingIntent to RadioClockAlarmReceiver carrying its id and time, set for today's
 * date at its HH:mm time. The intent is remembered in an id-keyed map so cancleRadioClock can find
 * it later. addRadioClock handles one clock and launchRadioClock every enabled clock in the table;
 * both schedule only clocks whose date and timer pass RadioClockUtil's checks and whose enable
 * flag is set.
 */
package com.bellanor.iptv.home.homeonline.radio.player.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioClockItemBean;
import com.bellanor.iptv.home.homeonline.radio.dao.RadioClockTableUtil;
import com.bellanor.iptv.utils.BatteryUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.RadioClockUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RadioClockEventManager {

    //闹钟存储的字段
    public static final String RADIO_CLOCK_ITEM_BEAN = "RADIO_CLOCK_ITEM_BEAN";
    public static String RADIO_CLOCK_ITEM_BEAN_ID = "RADIO_CLOCK_ITEM_BEAN_ID";
    public static String RADIO_CLOCK_ITEM_BEAN_ALARM_TIMER = "RADIO_CLOCK_ITEM_BEAN_ALARM_TIMER";

    /**
     * Created on the first getInstance call; that call's context is kept, and contexts passed
     * later are ignored.
     */
    private static RadioClockEventManager instance;
    private Context mContext;

    /**
     * Holds only the intents this instance scheduled, keyed by clock id.
     */
    private HashMap<Integer, PendingIntent> map = new HashMap<>();

    private String TAG = "RadioClockEventManager";

    private RadioClockEventManager(Context context) {
        this.mContext = context;
    }

    public static RadioClockEventManager getInstance(Context context) {
        if (instance == null) {
            instance = new RadioClockEventManager(context);
        }
        return instance;
    }

    public void addRadioClock(RadioClockItemBean clockItemBean) {

        int date = clockItemBean.getDate();
        String timer = clockItemBean.getTimer();

        if (RadioClockUtil.checkClockDate(date) && RadioClockUtil.checkClockTimer(timer)) {
            if (clockItemBean.isEnable()) {
                startAlarm(clockItemBean);
            }
        }

    }

    public void cancleRadioClock(RadioClockItemBean clockItemBean) {

        // Clocks not scheduled through this instance have no entry, so nothing is cancelled for
        // them.
        PendingIntent pendingIntent = map.get(clockItemBean.getId());
        if(pendingIntent == null){
            return;
        }

        W4Log.d(TAG,"cancleRadioClock start");

        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // The entry is dropped after cancelling, so a second cancel for the same id returns early.
        map.remove(clockItemBean.getId());
    }


    /**
     * 开启所有已启用的定时闹钟
     */
    public void launchRadioClock() {

        // Schedules every enabled clock again. A clock already scheduled keeps its PendingIntent,
        // so its earlier alarm is replaced.
        List<RadioClockItemBean> clockList = RadioClockTableUtil.getInstance().findAllEnableClock();
        for (int i = 0; i < clockList.size(); i++) {
            RadioClockItemBean itemBean = clockList.get(i);

            int date = itemBean.getDate();
            String timer = itemBean.getTimer();

            if (RadioClockUtil.checkClockDate(date) && RadioClockUtil.checkClockTimer(timer)) {
                if (itemBean.isEnable()) {
                    startAlarm(itemBean);
                }
            }
        }
    }


    /**
     * 创建定时闹钟
     */
    private void startAlarm(RadioClockItemBean itemBean) {
        //检查电池优化白名单
        BatteryUtils.isIgnoreBatteryOption(WiseTVClientApp.getInstance().getMainActivity(), 80);

        Intent intent = new Intent(mContext, RadioClockAlarmReceiver.class);
        // The receiver gets the clock id and its "HH:mm" time as extras.
        intent.putExtra(RADIO_CLOCK_ITEM_BEAN_ID, itemBean.getId());
        intent.putExtra(RADIO_CLOCK_ITEM_BEAN_ALARM_TIMER, itemBean.getTimer());
        // The clock id is the request code, so a clock keeps the same PendingIntent across
        // processes and FLAG_UPDATE_CURRENT reuses it, replacing its earlier alarm.
        int requestCode = itemBean.getId();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        //计算今天闹钟时间的毫秒数
        W4Log.d(TAG,"startAlarm time:"+itemBean.getTimer());
        long clockAlarmRealtime = 0;
        Date clockDate = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            String today = formatter.format(date);
            // Example: timer "07:30" becomes today's "yyyy-MM-dd" date followed by " 07:30:00",
            // which matches the second pattern.
            today = today + " " + itemBean.getTimer() + ":00";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            clockDate = sdf.parse(today);
            clockAlarmRealtime = clockDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        W4Log.d(TAG,"startAlarm clockDate:"+clockDate);

        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // From M, setExactAndAllowWhileIdle lets the alarm fire during Doze. From KitKat, set() is
        // inexact, so setExact is used, and older versions fall back to plain set().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, clockAlarmRealtime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, clockAlarmRealtime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, clockAlarmRealtime, pendingIntent);
        }

        // Replaces any earlier entry for this id. The PendingIntent is the same one, so the
        // earlier alarm was replaced above.
        map.put(itemBean.getId(), pendingIntent);
    }

}
