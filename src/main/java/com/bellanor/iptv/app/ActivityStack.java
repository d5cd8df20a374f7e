/*
 * Keeps an in-process list of open activities, used as a stack whose last element is the top. push
 * refuses duplicates, getMainActivity finds the topmost HomeActivity, and
 * clearAndFinishAllExceptMain pops and finishes everything above it. All list access is
 * synchronized on the single instance.
 */
package com.bellanor.iptv.app;

import android.app.Activity;

import com.bellanor.iptv.home.activity.HomeActivity;

import java.util.ArrayList;

/**
 * Activity栈
 *
 */
public class ActivityStack {
    private static ActivityStack mInstance;
    private ArrayList<Activity> activityList;
    private String TAG = "ActivityStack";

    public static ActivityStack getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityStack();
        }
        return mInstance;
    }

    private ActivityStack() {
        activityList = new ArrayList<>();
    }

    /**
     * Returns false without changes when the activity is already in the list, so each activity
     * appears at most once.
     */
    public synchronized boolean push(Activity activity) {
        if (activityList.contains(activity)) {
            return false;
        } else {
            activityList.add(activity);
            return true;
        }
    }

    public synchronized void remove(Activity activity) {
        activityList.remove(activity);
    }

    public synchronized Activity pop() {
        if (activityList.size() == 0) {
            return null;
        } else {
            Activity activity = activityList.get(activityList.size() - 1);
            activityList.remove(activityList.size() - 1);
            return activity;
        }
    }


    public synchronized Activity getTop() {
        if (activityList.size() == 0) {
            return null;
        } else {
            Activity activity = activityList
                    .get(activityList.size() - 1);
            return activity;
        }
    }

    /**
     * 关闭主界面之上的所有Activity，注意清空堆栈需要从TOP向下清
     */
    public synchronized void clearAndFinishAllExceptMain() {
        Activity activity = getMainActivity();
        if (activity == null) {
            return;
        }
        int mainIndex = activityList.indexOf(activity);
        // Counts down from the top so that each pop takes the entry at index i. With [A, Home, B,
        // C], mainIndex is 1, so C and then B are popped and finished, leaving [A, Home].
        for (int i = activityList.size() - 1; i > mainIndex; i--) {
            pop().finish();
        }
    }

    /**
     * 退出用户删除
     */
    public synchronized void closeExitUserDelete() {
        // Finishes every entry but leaves them all in the list; entries leave the list only
        // through remove or pop.
        for (Activity data : activityList) {
            data.finish();
        }
    }

    public synchronized Activity getMainActivity() {
        // Searches from the top, so when there are several HomeActivity entries the topmost one
        // wins; returns null when there is none.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            if (activityList.get(i) instanceof HomeActivity) {
                return activityList.get(i);
            }
        }
        return null;
    }
}
