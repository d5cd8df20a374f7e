/*
 * Turns each content-change notification into a MSG_DATA_CHANGE message on the handler passed in,
 * which also serves as the observer's own callback handler; selfChange is not forwarded.
 */
package com.bellanor.iptv.home.homeuser.record.utils;

import android.database.ContentObserver;
import android.os.Handler;

public class RecordDataObserver extends ContentObserver {
	private Handler mHandler;
	public static final int MSG_DATA_CHANGE = 1;

	public RecordDataObserver(Handler handler) {
		super(handler);
		mHandler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		mHandler.sendEmptyMessage(MSG_DATA_CHANGE);
	}
}
