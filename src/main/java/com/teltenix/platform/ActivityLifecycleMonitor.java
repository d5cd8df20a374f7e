/*
 * Watches activity lifecycle callbacks and screen broadcasts to pause and resume the Countly
 * shared instance as the app leaves and returns to the foreground. Started activities are counted.
 * When the count drops to zero, or any activity stops while the screen is off, the session is
 * marked inactive and paused, and the next resume reactivates it. A receiver registered in the
 * constructor keeps the screen-off flag current. Created activities are held weakly and dropped on
 * destroy, and the last resumed activity is exposed to callers.
 */
package com.teltenix.platform;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.custommma.mobile.tracking.api.Countly;

import com.teltenix.ads.api.AdGlobals;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built monitor.
     */
    private static volatile ActivityLifecycleMonitor instance;
    private WeakReference<Activity> resumedActivity;
    /**
     * Incremented on each start and decremented on each stop; zero means no activity is currently
     * started.
     */
    private int startedActivityCount;
    private List<WeakReference<Activity>> activities = Collections
            .synchronizedList(new LinkedList<WeakReference<Activity>>());
    /**
     * Starts true, so the first resume does not call resume on the tracker; only a resume after a
     * pause does.
     */
    private boolean sessionActive = true;
    private boolean screenOff;

    private ActivityLifecycleMonitor() {
        registerScreenReceiver();
    }

    /**
     * Lazily creates the single monitor, whose constructor registers the screen receiver once; if
     * AdGlobals has no app context at that moment, no receiver is registered for the monitor's
     * lifetime.
     */
    public static ActivityLifecycleMonitor getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleMonitor.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleMonitor();
                }
            }
        }

        return instance;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activities == null) {
            activities = Collections.synchronizedList(new LinkedList<WeakReference<Activity>>());
        }
        activities.add(new WeakReference<Activity>(activity));
    }

    public void onActivityStarted(Activity activity) {
        this.startedActivityCount++;
    }

    public void onActivityResumed(Activity activity) {
        if (!sessionActive) {
            resumeCountly(activity);
        }
        sessionActive = true;
        this.resumedActivity = new WeakReference<Activity>(activity);
    }

    public void onActivityStopped(Activity activity) {
        --this.startedActivityCount;
        // Example: with two activities started and the screen off, stopping one pauses the session
        // even though one activity is still started.
        if (startedActivityCount == 0 || screenOff) {
            sessionActive = false;
            pauseCountly(activity);
        }
    }

    public void onActivityPaused(Activity activity) {

    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * Walks the list for the weak reference whose referent is this activity and removes only that
     * first match; the walk also stops at a null entry.
     */
    public void onActivityDestroyed(Activity activity) {
        if (activities == null || activities.size() == 0) {
            return;
        }
        // Get weak referenced activities from the list
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        WeakReference<Activity> temp; // temporary weak reference variable
        while (iterator.hasNext()) {
            temp = iterator.next();
            if (temp == null) {
                break;
            } else if (temp.get() == activity) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Tracker failures are printed and swallowed, so lifecycle callbacks never throw from here.
     */
    private void resumeCountly(Activity activity) {
        try {
            Countly.sharedInstance().resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pauseCountly(Activity activity) {
        try {
            Countly.sharedInstance().pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        if (AdGlobals.getAppContext() != null) {
            AdGlobals.getAppContext().registerReceiver(new ScreenStateReceiver(this), filter);
        }
    }

    /**
     * Holds the monitor weakly and ignores broadcasts once it has been collected.
     */
    private static final class ScreenStateReceiver extends BroadcastReceiver {
        private final WeakReference<ActivityLifecycleMonitor> activityRef;

        private ScreenStateReceiver(ActivityLifecycleMonitor activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            ActivityLifecycleMonitor activity = activityRef.get();
            if (activity != null) {
                // Screen off sets the flag, and both screen on and user present clear it.
                if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
                    activity.screenOff = true;
                } else if (TextUtils.equals(action, Intent.ACTION_USER_PRESENT)) {
                    activity.screenOff = false;
                } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {
                    activity.screenOff = false;
                }
            }
        }
    }

    /**
     * The returned reference can be null before any resume, and its referent can be collected, so
     * callers must check both.
     */
    public WeakReference<Activity> getResumedActivity() {
        return resumedActivity;
    }
}
