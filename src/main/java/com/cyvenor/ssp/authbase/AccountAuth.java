package com.cyvenor.ssp.authbase;

import android.app.Activity;

import com.rallerel.imgo.util.DeviceUtil;

/** Reads the user's login state again after an account step (login, VIP purchase). */
public class AccountAuth {

    public interface AccountChangeListener {
        void onChanged(boolean login);
    }

    /** Tells the listener, on the activity's main thread, whether the user is now logged in. */
    public static void refreshAccount(Activity activity, final AccountChangeListener listener) {
        if (listener == null) {
            return;
        }
        Runnable tell = new Runnable() {
            @Override
            public void run() {
                listener.onChanged(DeviceUtil.isLoggedIn());
            }
        };
        if (activity != null) {
            activity.runOnUiThread(tell);
        } else {
            tell.run();
        }
    }
}
