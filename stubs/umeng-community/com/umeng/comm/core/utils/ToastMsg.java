/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): short toasts
 * of the app's strings named by resource name (shown on the main thread; a name the app does not
 * define shows nothing).
 */
package com.umeng.comm.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class ToastMsg {

    public static void showShortMsgByResName(String resName) {
        final Context context = ResFinder.getContext();
        final int id = ResFinder.getResourceId("string", resName);
        if (context == null || id == 0) {
            Log.w("ToastMsg", "no string " + resName);
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
