/*
 * Keeps one shared instance holding a Context and offers one method per analytics event. Methods
 * that take arguments place them in a new HashMap under a fixed attribute key, such as posterName
 * or channelName; that map exists only for the duration of the call. The argument-free event
 * methods have empty bodies.
 */
package com.bellanor.iptv.utils.analytics;

import android.content.Context;

import java.util.HashMap;

public class LeanCloudAnalyticsUtils {
    /**
     * Created lazily by getInstance and held in a static field, so every caller in the process
     * shares it.
     */
    private static LeanCloudAnalyticsUtils instance;
    private Context context;

    private LeanCloudAnalyticsUtils(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is stored. Later calls return the existing instance and their
     * context argument has no effect, so the first caller decides which context lives as long as
     * the instance.
     */
    public static LeanCloudAnalyticsUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LeanCloudAnalyticsUtils(context);
        }
        return instance;
    }


    public void posterClickEvent(String string) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // Example: posterClickEvent("banner") builds {posterName=banner}. A null argument is
            // stored as a null value, since HashMap accepts null values.
            params.put("posterName", string);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void shareClickEvent() {
    }


    public void activityOnResume() {
    }


    public void activityOnPause() {
    }

    public void commentEvent() {
    }

    public void favEvent() {
    }

    public void praiseClickEvent() {
    }

    /**
     * Uses the same one-entry map pattern as posterClickEvent, keyed categoryName.
     */
    public void vodClickEvent(String categoryName) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("categoryName", categoryName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void aroundClickEvent() {
    }

    public void busQueryClickEvent() {
    }

    public void hotEntertainmentClickEvent() {
    }


    public void scanClickEvent() {
    }

    public void shakeClickEvent() {
    }

    public void myMessageClickEvent() {
    }

    public void upLoadEvent() {
    }

    public void myUpLoadClickEvent() {
    }

    public void myOfflineClickEvent() {
    }

    public void myCardBagClickEvent() {
    }

    public void myFavoriteClickEvent() {
    }

    public void myReserveClickEvent() {
    }


    public void recentWatchClickEvent() {
    }

    /**
     * The argument goes under discoveryName.
     */
    public void discoveryClickEvent(String string) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("discoveryName", string);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same channelName key is used by tvOnlineChannelBackPlayClickEvent below, so the two
     * differ only by method, not by attribute key.
     */
    public void tvOnlineChannelClickEvent(String channelName) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("channelName", channelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void tvOnlineChannelBackPlayClickEvent(String channelName) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("channelName", channelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void firstSceneStartLiveEvent() {
    }


    public void loginSuccessEvent() {
    }

    public void requestLoginEvent() {
    }

    public void topicClickEvent() {
    }

    public void topicDetialClickEvent() {
    }

    public void videoInPaikequanClickEvent() {
    }

    public void videoInFirstSceneClickEvent() {
    }

    /**
     * The search text is stored as given under searchContent, with no trimming or length limit.
     */
    public void searchInterestEvent(String searchContent) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("searchContent", searchContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts two entries, activityId and objectId, into one map; both are stored even if null.
     */
    public void webActivityJoin(String activityId, String objectId) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("activityId", activityId);
            params.put("objectId", objectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The argument is stored under recommendType, a key that does not match the parameter name.
     */
    public void recommendVodClickEvent(String recommendName) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("recommendType", recommendName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void tvOnlineProgramsListButtonClickEvent() {
    }
}
