/*
 * Passes each message's what value to the activity's updateProgress on the handler's thread. The
 * activity is held only through a weak reference, so queued messages do not keep it alive, and
 * once it is collected, messages are dropped.
 */
package com.bellanor.iptv.versionupdate.apkupdate.utils;

import android.os.Handler;
import android.os.Message;

import com.bellanor.iptv.versionupdate.apkupdate.activity.FocusUpdateActivity;

import java.lang.ref.WeakReference;

/**
 * 焦点更新handler
 */

public class FocusUpdateHandler extends Handler {

    WeakReference<FocusUpdateActivity> activityWeakReference;

    public FocusUpdateHandler(FocusUpdateActivity activity) {
        this.activityWeakReference = new WeakReference<FocusUpdateActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final FocusUpdateActivity activity = activityWeakReference.get();
        if(activity != null){
            activity.updateProgress(msg.what);
        }
    }
}
