/*
 * Handles one radio clock's alarm broadcast. It reads the clock id and timer string from the
 * intent extras, reloads that clock from RadioClockTableUtil, and goes on only if the stored clock
 * is enabled, passes RadioClockUtil.checkClockDate and still has the same timer. It then opens
 * HomeActivity with the clock bean as an extra, in one of three ways depending on whether a main
 * activity exists and whether the app is in the foreground. A clock whose date is 0 is disabled
 * and saved afterwards, so later broadcasts for it stop at the enable check.
 */
package com.bellanor.iptv.home.homeonline.radio.player.clock;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioClockItemBean;
import com.bellanor.iptv.home.homeonline.radio.dao.RadioClockTableUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.RadioClockUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RadioClockAlarmReceiver extends BroadcastReceiver {
	private String TAG = "RadioClockAlarmReceiver";
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		Date currDate = new Date();
		long currTime = currDate.getTime();
		// Bundle.getInt returns 0 when the extra is absent, so a missing id is looked up as id 0.
		int itemBeanID = intent.getExtras().getInt(RadioClockEventManager.RADIO_CLOCK_ITEM_BEAN_ID);
		String timerInIntent = intent.getExtras().getString(RadioClockEventManager.RADIO_CLOCK_ITEM_BEAN_ALARM_TIMER);
		RadioClockItemBean itemBeanInDB = RadioClockTableUtil.getInstance().get(itemBeanID);
		W4Log.d(TAG, "itemBeanInDB :" + itemBeanInDB);
		
		if(itemBeanInDB == null){
			W4Log.e(TAG, "there is no click item in db, item id:" + itemBeanID);
			return;
		}
		
		// The stored timer is compared with the one carried by the intent. An alarm sent before
		// the clock's time was edited still carries the old value and is dropped here.
		final String timerInDB = itemBeanInDB.getTimer();
		W4Log.e("Orin", "itemBean, time : " + timerInIntent + ", itemBeanInDB : " + timerInDB);
		// only fire for an enabled clock whose date matches and whose timer is unchanged
		if(!itemBeanInDB.isEnable() || !RadioClockUtil.checkClockDate(itemBeanInDB.getDate()) || !timerInDB.trim().equals(timerInIntent)){
			return;
		}
	
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String timeOfClock;
		try {
			// For example, a timer of 07:30 becomes today's date followed by " 07:30:00". A timer
			// not in HH:mm form makes parse throw, which skips both startupApp and the disabling
			// step.
			timeOfClock = sdf.format(new Date()) + " " + timerInIntent + ":00";
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			long clockLong = sdf2.parse(timeOfClock).getTime();
			W4Log.e("Orin", "curr : " + currTime + ", clock : " + clockLong);
			W4Log.d(TAG, "startupApp, itemBean:" + itemBeanInDB);
			startupApp(itemBeanInDB);
			
			// This runs after startupApp returns, whichever choice the user makes in the
			// foreground dialog.
			if(itemBeanInDB.getDate() == 0){
				itemBeanInDB.setEnable(false);
				RadioClockTableUtil.getInstance().update(itemBeanInDB);
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Every branch targets HomeActivity through the application context and passes the clock bean
	 * under "RADIO_CLOCK_ITEM_BEAN".
	 */
	private void startupApp(RadioClockItemBean itemBean) {
		final Context appContext = WiseTVClientApp.getInstance().getApplicationContext();
        Intent intent = new Intent();
        intent.putExtra("RADIO_CLOCK_ITEM_BEAN", itemBean);
        // With no main activity registered, the app is started cold as a launcher MAIN intent.
        // FLAG_ACTIVITY_NEW_TASK is required because the starting context is not an activity.
        if (ActivityStack.getInstance().getMainActivity() == null) {
        	intent.setClass(appContext, HomeActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			appContext.startActivity(intent);
            
        } else if(isAppOnForeground()){
            // The dialog is attached to the top activity from ActivityStack. The intent is only
            // started from the positive button, and the negative button has no listener, so it
            // just closes the dialog.
            new AlertDialog.Builder(ActivityStack.getInstance().getTop()).setTitle("提示").setMessage("是否开启广播").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					intent.setClass(appContext, HomeActivity.class);
					// setFlags replaces any flags set earlier. SINGLE_TOP lets a HomeActivity
					// already at the top receive the intent instead of a new instance being
					// created.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					appContext.startActivity(intent);
               }
			}).setCancelable(true).show();

        } else {
			intent.setClass(appContext, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			appContext.startActivity(intent);
		}
	}
	
	/**
	 * Walks the running processes and reports true only for a process named exactly after the
	 * package with IMPORTANCE_FOREGROUND. A null process list yields false.
	 */
	public boolean isAppOnForeground() {
		   // Returns a list of application processes that are running on the device

		   android.app.ActivityManager activityManager = (android.app.ActivityManager)WiseTVClientApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		   String packageName = WiseTVClientApp.getInstance().getPackageName();

		   List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		   if (appProcesses == null)
		      return false;

		   for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
		      // The name of the process that this object is associated with.
		      if (appProcess.processName.equals(packageName)
		            && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
		         return true;
		      }
		   }

		   return false;
		}

}
