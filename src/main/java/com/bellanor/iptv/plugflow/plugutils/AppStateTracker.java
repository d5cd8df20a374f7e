/*
 * Tracks whether the app is in the foreground or background by counting activity lifecycle events
 * in one static callback object registered on the Application. Started and stopped events that
 * move the count between zero and one set the shared static state and notify the single listener.
 * Created and destroyed events use a second count that reports when no created activity remains.
 * Call track before relying on getCurrentState, and use unRegister to remove the same callback
 * instance.
 */
package com.bellanor.iptv.plugflow.plugutils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppStateTracker {

    public static final int STATE_FOREGROUND = 0;
    public static final int STATE_BACKGROUND = 1;
    private static final String TAG = "AppStateTracker";
    /**
     * Starts at 0, which equals STATE_FOREGROUND, until the first start or stop event sets it.
     */
    private static int currentState;
    /**
     * Replaced on each track call; the callbacks call it without a null check, so it must be
     * non-null.
     */
    private static AppStateChangeListener appStateChangeListener;

    public static int getCurrentState() {
        return currentState;
    }

    private List<Activity> list = new ArrayList<>();

    public static void track(Application app, AppStateChangeListener listener) {
        appStateChangeListener = listener;
        app.registerActivityLifecycleCallbacks(simpleActivityLifecycleCallbacks);

    }

    public static void unRegister(Application app) {

        app.unregisterActivityLifecycleCallbacks(simpleActivityLifecycleCallbacks);
    }

    /**
     * A single shared instance, so unRegister removes exactly what track registered; its counters
     * are not reset between registrations.
     */
    private static SimpleActivityLifecycleCallbacks simpleActivityLifecycleCallbacks = new SimpleActivityLifecycleCallbacks() {
        private int resumeActivityCount = 0;
        private int createActivityCount = 0;

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the 0 to 1 change counts as entering the foreground; when activity A opens B, B
            // starts before A stops, so the count goes 1, 2, 1 and no event fires.
            if (resumeActivityCount == 0) {
                currentState = STATE_FOREGROUND;
                Log.e(TAG, "onActivityStarted: " + activity.getLocalClassName());
                appStateChangeListener.appTurnIntoForeground();
            }
            resumeActivityCount++;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            createActivityCount++;
            Log.e(TAG, "onActivityCreated: " + activity.getLocalClassName());

        }

        @Override
        public void onActivityStopped(Activity activity) {
            resumeActivityCount--;
            if (resumeActivityCount == 0) {
                currentState = STATE_BACKGROUND;
                Log.e(TAG, "onActivityStopped: " + activity.getLocalClassName());
                appStateChangeListener.appTurnIntoBackGround();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            createActivityCount--;
            // Fires appDestroyed once every created activity has been destroyed, whatever the
            // foreground state is.
            if (createActivityCount == 0) {

                Log.e(TAG, "onActivityDestroyed: " + activity.getLocalClassName());
                appStateChangeListener.appDestroyed();
            }
        }

    };

    public interface AppStateChangeListener {
        void appTurnIntoForeground();

        void appTurnIntoBackGround();

        void appDestroyed();
    }

    private static class SimpleActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

    }

}
