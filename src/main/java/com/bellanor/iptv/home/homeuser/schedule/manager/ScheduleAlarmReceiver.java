/*
 * Handles the alarm broadcast armed by ScheduleProgramManager. It reads the program id extra and
 * looks the reservation up in the online schedule table; if found, it posts a notification,
 * deletes that row and then clears old rows.
 */
package com.bellanor.iptv.home.homeuser.schedule.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bellanor.iptv.home.homeuser.schedule.database.DBResultProgramBean;
import com.bellanor.iptv.home.homeuser.schedule.database.OnlineScheduleTableUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.ScheduleNotificationUtil;

import io.vov.vitamio.utils.Log;

public class ScheduleAlarmReceiver extends BroadcastReceiver {
    private String TAG = "ScheduleAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String programId = bundle.getString(ScheduleProgramManager.PROGRAM_ID);
        W4Log.d(TAG, "ScheduleAlarmReceiver start, programId:" + programId);
        try {
            DBResultProgramBean onlineScheduleTvBean = OnlineScheduleTableUtils.getInstance().findByProgramId(programId);
            // A missing row means the reservation was already removed, so no notification is
            // shown; any exception in lookup, notification or removal is only printed.
            if (onlineScheduleTvBean != null) {
                Log.i(TAG, "查找到了");
                ScheduleNotificationUtil.getInstance().showTVOnlineScheduleNotification(context, onlineScheduleTvBean);
                OnlineScheduleTableUtils.getInstance().removeScheduleProgram(onlineScheduleTvBean.getProgramId());
                OnlineScheduleTableUtils.getInstance().removeOldScheduleProgram();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
