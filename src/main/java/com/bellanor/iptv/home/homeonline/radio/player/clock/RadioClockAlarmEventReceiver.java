/*
 * Receives a broadcast, logs the current time, and hands control to the RadioClockEventManager
 * singleton obtained from the receiving context, which launches the radio clock.
 */
package com.bellanor.iptv.home.homeonline.radio.player.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellanor.iptv.utils.Log.W4Log;

import java.util.Date;

public class RadioClockAlarmEventReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		W4Log.d("RadioClockAlarmEventReceiver", "onReceive, current date:" + new Date());
		RadioClockEventManager.getInstance(context).launchRadioClock();
	}
}
