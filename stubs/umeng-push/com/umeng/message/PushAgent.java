/*
 * Stand-in for the Umeng push SDK (com.umeng.message; the served aar needs Umeng's cloud and its common SDK at run
 * time): a push service that can't be had here. Enabling reports failure; no message ever arrives on its own.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable(IUmengCallback callback) {
        if (callback != null) {
            callback.onFailure("-1", "push service not available");
        }
    }

    public void onAppStart() {
    }
}
