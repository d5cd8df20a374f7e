/*
 * Wraps the UMeng MobclickAgent SDK in one shared instance that turns user actions across the app
 * into named analytics events. Most methods build a fresh String-to-String attribute map, send it
 * with MobclickAgent.onEvent under a fixed event id, and write a matching W4Log line, all inside a
 * try that catches Exception so a reporting failure stays inside this class. Five kinds of play
 * time are measured with Begin/End pairs: Begin stores System.currentTimeMillis() and a channel or
 * program name in fields, and End turns the interval into an int with
 * TimeUtil.getDistanceTimeHour, sends it with onEventValue and resets the start stamp to zero. The
 * channelName and programName fields are shared by every one of these timers, so a Begin of one
 * kind replaces the names that a pending End of another kind will report. Page and lifecycle calls
 * are passed straight through to the SDK.
 */
package com.bellanor.iptv.utils.analytics;

import android.content.Context;

import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TimeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UMengAnalyticsUtils {
    /**
     * Log tag used by nearly every W4Log call here; radioChannelChange uses its own literal tag
     * instead.
     */
    private static String TAG = UMengAnalyticsUtils.class.getSimpleName();

    /**
     * Context handed to every MobclickAgent.onEvent and onEventValue call; it is the one given on
     * the first getInstance call, and contexts passed to later getInstance calls are ignored.
     */
    private Context context;
    /**
     * Lazily created single instance returned by getInstance.
     */
    private static UMengAnalyticsUtils instance;

    /**
     * Name reported by whichever duration End runs next; written by the radio, online and playback
     * Begin methods, so the most recent of those Begin calls wins.
     */
    private String channelName = "";
    /**
     * Program name for the playback and VOD duration events; like channelName it is shared across
     * all timers and keeps its last value after an End.
     */
    private String programName = "";

    /**
     * Start stamps use 0 as the "no timer running" marker: each End returns early on 0 and sets
     * the stamp back to 0 after reporting. End stamps only hold the current time between computing
     * and resetting.
     */
    private long startTimeOnline = 0;
    private long endTimeOnline = 0;

    private long startTimeBackOnline = 0;
    private long endTimeBackOnline = 0;

    private long startTimeRadio = 0;
    private long endTimeRadio = 0;

    private long startTimeBackRadio = 0;
    private long endTimeBackRadio = 0;

    private long startTimeVod = 0;
    private long endTimeVod = 0;

    /**
     * Private so that instances are obtained only through getInstance.
     */
    private UMengAnalyticsUtils(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on first use with the given context and returns the same object
     * afterwards. There is no locking, so first use is expected from one thread.
     */
    public static UMengAnalyticsUtils getInstance(Context context) {
        if (instance == null) {
            instance = new UMengAnalyticsUtils(context);
        }

        return instance;
    }

    /**
     * Sends the w4x_poster event with a single posterName attribute; the layout here (new map,
     * onEvent, log, catch and print stack trace) is repeated by most event methods below.
     */
    public void posterClickEvent(String posterName) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("posterName", posterName);
            // onEvent takes the context, an event id string and the attribute map; the id is what
            // the analytics backend groups on, so changing it starts a separate event series.
            MobclickAgent.onEvent(context, "w4x_poster", event);
            W4Log.i(TAG, "MobclickAgent onEvent w4x_poster,posterName=" + posterName);
        } catch (Exception e) {
            // Exceptions are only printed, so a failing SDK call never reaches the UI code that
            // reported the action.
            e.printStackTrace();
        }
    }

    /**
     * Live-room entry and goods-list opening both key their single attribute as liveId but use
     * different event ids.
     */
    public void enterLiveRoom(String liveId) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("liveId", liveId);
            MobclickAgent.onEvent(context, "w4x_live_enter", event);
            W4Log.i(TAG, "MobclickAgent onEvent w4x_live_enter,liveId=" + liveId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openGoodsList(String liveId) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("liveId", liveId);
            MobclickAgent.onEvent(context, "w4x_live_goods", event);
            W4Log.i(TAG, "MobclickAgent onEvent w4x_live_goods,liveId=" + liveId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends w4x_live_raise with an empty attribute map rather than using the map-less onEvent
     * overload that later methods use.
     */
    public void liveRaise() {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            MobclickAgent.onEvent(context, "w4x_live_raise", event);
            W4Log.i(TAG, "MobclickAgent onEvent w4x_live_raise");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void vodClickEvent(String categoryName) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("categoryName", categoryName);
            MobclickAgent.onEvent(context, "w4x_vod", event);
            W4Log.i(TAG, "MobclickAgent onEvent w4x_vod,categoryName=" + categoryName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Channel switch, back-to-channel and program-list clicks in online TV all send a channelName
     * attribute under three distinct event ids.
     */
    public void tvOnlineChannelClickEvent(String channelName) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("channelName", channelName);
            MobclickAgent.onEvent(context, "w4x_tv_online_change", event);
            W4Log.i(TAG, "MobclickAgent onEvent w4x_tv_online_change,channelName=" + channelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void tvOnlineChannelBackClickEvent(String channelName) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("channelName", channelName);
            MobclickAgent.onEvent(context, "w4x_tv_online_back_channel", event);
            W4Log.i(TAG, "MobclickAgent onEvent w4x_tv_online_back_channel,channelName=" + channelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void tvOnlineProgramsListButtonClickEvent(String channelName) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("channelName", channelName);
            MobclickAgent.onEvent(context, "w4x_tv_online_category", event);
            W4Log.i(TAG, "MobclickAgent onEvent w4x_tv_online_category, - " + channelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attribute-free events call the two-argument onEvent overload, so only the event id and count
     * are recorded.
     */
    public void videoInPaikequanClickEvent() {
        try {

            MobclickAgent.onEvent(context, "w4x_paike_watch_video");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_paike_watch_video");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void videoInFirstSceneClickEvent() {
        try {

            MobclickAgent.onEvent(context, "w4x_paike_watch_realtime_video");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_paike_watch_realtime_video");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void praiseClickEvent() {
        try {

            MobclickAgent.onEvent(context, "w4x_vote");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_vote");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareClickEvent(String programName) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("programName", programName);
            MobclickAgent.onEvent(context, "w4x_share", event);
            W4Log.i(TAG, "MobclickAgent onEvent w4x_share, " + programName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void favEvent() {
        try {

            MobclickAgent.onEvent(context, "w4x_add_fav");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_add_fav");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The commentContent attribute is a fixed literal, not caller input, so every comment event
     * carries the same value.
     */
    public void commentEvent() {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("commentContent", "\u8bc4\u8bba\u6846");
            MobclickAgent.onEvent(context, "w4x_add_comments", event);
            W4Log.i(TAG, "MobclickAgent onEvent w4x_add_comments");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void firstSceneStartLiveEvent() {
        try {

            MobclickAgent.onEvent(context, "w4x_my_realtime_video");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_my_realtime_video");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void searchInterestEvent(String content) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("searchContent", "\u641c\u7d22");
            MobclickAgent.onEvent(context, "w4x_search", event);
            W4Log.i(TAG, "MobclickAgent onEvent w4x_search,content " + "\u641c\u7d22");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void topicClickEvent() {
        try {

            MobclickAgent.onEvent(context, "w4x_community_start_topic");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_community_start_topic");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void topicDetialClickEvent() {
        try {

            MobclickAgent.onEvent(context, "w4x_community_start_topic_detail");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_community_start_topic_detail");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void aroundClickEvent() {
        try {

            MobclickAgent.onEvent(context, "w4x_topic_arround");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_topic_arround");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void busQueryClickEvent() {
        try {
            MobclickAgent.onEvent(context, "w4x_bus_search");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_bus_search");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hotEntertainmentClickEvent() {
        try {
            MobclickAgent.onEvent(context, "w4x_hot_activity");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_hot_activity");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scanClickEvent() {
        try {
            MobclickAgent.onEvent(context, "w4x_scan");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_scan");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shakeClickEvent() {
        try {
            MobclickAgent.onEvent(context, "w4x_shake");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_shake");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void myMessageClickEvent() {
        try {

            MobclickAgent.onEvent(context, "w4x_my_message");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_my_message");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void upLoadEvent() {
        try {
            MobclickAgent.onEvent(context, "w4x_upload");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_upload");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void myUpLoadClickEvent() {
        try {
            MobclickAgent.onEvent(context, "w4x_my_upload");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_my_upload");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void myOfflineClickEvent() {
        try {

            MobclickAgent.onEvent(context, "w4x_my_download");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_my_download");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void myCardBagClickEvent() {
        try {

            MobclickAgent.onEvent(context, "w4x_my_cardbag");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_my_cardbag");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void myFavoriteClickEvent() {
        try {

            MobclickAgent.onEvent(context, "w4x_my_fav");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_my_fav");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void myReserveClickEvent() {
        try {

            MobclickAgent.onEvent(context, "w4x_my_preset");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_my_preset");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void recentWatchClickEvent() {
        try {

            MobclickAgent.onEvent(context, "w4x_recent");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_recent");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Events from here through homeRecommend use ids with a w5x prefix instead of w4x; the prefix
     * is part of the id string the backend sees.
     */
    public void recommendVodClickEvent(String recommendType) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("recommendType", recommendType);
            MobclickAgent.onEvent(context, "w5x_recommend_vod", event);
            W4Log.i(TAG, "MobclickAgent onEvent w5x_recommend_vod, " + recommendType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fastEntranceClickEvent and homeRecommend both store their argument under the key entrance
     * but report to different event ids.
     */
    public void fastEntranceClickEvent(String entrance) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("entrance", entrance);
            MobclickAgent.onEvent(context, "w5x_Fastentrance", event);
            W4Log.i(TAG, "MobclickAgent onEvent w5x_Fastentrance, " + entrance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void homeRecommend(String entrance) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("entrance", entrance);
            MobclickAgent.onEvent(context, "w5x_home_recommend_dialog_click", event);
            W4Log.i(TAG, "MobclickAgent onEvent w5x_home_recommend_dialog_click, " + entrance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The selected home tab is sent under the key clickType in the iptv_home event;
     * iptvTrackpadClickEvent reuses the same key name for a different event.
     */
    public void iptvHomeClickEvent(String tab) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("clickType", tab);
            MobclickAgent.onEvent(context, "iptv_home", event);
            W4Log.i(TAG, "MobclickAgent onEvent iptv_home, " + tab);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a click in the IPTV live view; the name is stored under the key given by the type.
     */
    public void iptvLiveClickEvent(String type, String name) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            // Any type other than the two matched strings produces an empty map, so the iptv_live
            // event is still sent but without a channel or program attribute; the log line prints
            // the name either way.
            if ("clickChannel".equals(type)) {
                event.put("clickChannel", name);
            } else if ("clickProgram".equals(type)) {
                event.put("clickProgram", name);
            }
            MobclickAgent.onEvent(context, "iptv_live", event);
            W4Log.i(TAG, "MobclickAgent onEvent iptv_live, clickType: " + type + ", channelName: " + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arguments are title first, then type, which is the reverse order of iptvLiveClickEvent; both
     * go into the same map.
     */
    public void iptvVodClickEvent(String name, String type) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("vodTitle", name);
            event.put("vodType", type);
            MobclickAgent.onEvent(context, "iptv_vod", event);
            W4Log.i(TAG, "MobclickAgent onEvent iptv_vod, vodTitle: " + name + ", vodType: " + type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void iptvVodPlayClickEvent(String name) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("vodTitle", name);
            MobclickAgent.onEvent(context, "iptv_vod_play", event);
            W4Log.i(TAG, "MobclickAgent onEvent iptv_vod_play, " + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void iptvTrackpadClickEvent(String name) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("clickType", name);
            MobclickAgent.onEvent(context, "iptv_trackpad", event);
            W4Log.i(TAG, "MobclickAgent onEvent iptv_trackpad, " + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The requestType attribute is sent but not written to the log line, which shows only the
     * event id.
     */
    public void requestLoginEvent(String type) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("requestType", type);
            MobclickAgent.onEvent(context, "w4x_login_request", event);
            W4Log.i(TAG, "MobclickAgent onEvent w4x_login_request");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent without attributes; it pairs with requestLoginEvent only by event naming, as no state
     * links the two calls.
     */
    public void loginSuccessEvent() {
        try {
            MobclickAgent.onEvent(context, "w4x_login_success");
            W4Log.i(TAG, "MobclickAgent onEvent w4x_login_success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends both the channel type and name as attributes of w4x_dragback_trigger.
     */
    public void onLineDragbackTrigger(String channelType, String channelName) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("channelType", channelType);
            event.put("channelName", channelName);
            MobclickAgent.onEvent(context, "w4x_dragback_trigger", event);
            W4Log.i(TAG, "MobclickAgent onEvent w4x_dragback_trigger,channelType=" + channelType + ",channelName=" + channelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void radioChannelListProgramButton(String channelName) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("channelName", channelName);
            MobclickAgent.onEvent(context, "w4x_radio_category", event);
            W4Log.i(TAG, "MobclickAgent onEvent w4x_radio_category");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs under the literal tag "TTTT" rather than TAG, so filtering the log by this class's TAG
     * will not show this line.
     */
    public void radioChannelChange(String channelName) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("channelName", channelName);
            MobclickAgent.onEvent(context, "w4x_radio_change", event);
            W4Log.i("TTTT", "MobclickAgent onEvent w4x_radio_change,channelName=" + channelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the radio play timer; calling it again before radioChannelPlayDurationEnd restarts
     * the timer and the earlier interval is never reported.
     */
    public void radioChannelPlayDurationBegin(String channelName) {
        try {
            // Overwrites the shared channelName, which any pending End of another timer will then
            // report.
            this.channelName = channelName;
            startTimeRadio = System.currentTimeMillis();
            W4Log.i(TAG, "UM \u5e7f\u64ad\u64ad\u653e\u65f6\u957f-\u5f00\u59cb");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the radio play interval and clears the timer; with no Begin since the last End,
     * startTimeRadio is 0 and nothing is sent.
     */
    public void radioChannelPlayDurationEnd() {
        try {
            if (startTimeRadio == 0) {
                return;
            }
            endTimeRadio = System.currentTimeMillis();
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("channelName", channelName);
            // Takes the end and start stamps in that order; for example Begin at 5000 ms and End
            // at 8000 ms gives getDistanceTimeHour(8000, 5000), and the int it returns is used as
            // the duration.
            int duration = TimeUtil.getDistanceTimeHour(endTimeRadio, startTimeRadio);
            event.put("channelDuration", duration + "");
            // onEventValue records the event with an integer value, so the backend can sum or
            // average duration, while channelDuration carries the same number as a string
            // attribute.
            MobclickAgent.onEventValue(context, "w4x_radio_play_duration", event, duration);
            // Resetting to 0 makes a second End call without a new Begin a no-op via the guard
            // above.
            startTimeRadio = 0;
            endTimeRadio = 0;
            W4Log.i(TAG, "UM \u5e7f\u64ad\u64ad\u653e\u65f6\u957f-\u7ed3\u675f" + "--\u64ad\u653e\u65f6\u957f--" + ",channelName=" + channelName + ",duration=" + duration);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the radio playback timer and records both names in the shared fields; Begin calls for
     * other timers can replace them before this End runs.
     */
    public void radioPlayBackDurationBegin(String channelName, String programName) {
        try {
            this.channelName = channelName;
            startTimeBackRadio = System.currentTimeMillis();
            this.programName = programName;
            W4Log.i(TAG, "UM \u5e7f\u64ad\u56de\u542c\u65f6\u957f-\u5f00\u59cb");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard, compute, send and reset steps as the radio play End, but sends channelName,
     * programName and programDuration under w4x_radio_review_duration.
     */
    public void radioPlayBackDurationEnd() {
        try {
            if (startTimeBackRadio == 0) {
                return;
            }
            endTimeBackRadio = System.currentTimeMillis();

            int duration = TimeUtil.getDistanceTimeHour(endTimeBackRadio, startTimeBackRadio);
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("channelName", channelName);
            event.put("programName", programName);
            event.put("programDuration", duration + "");
            MobclickAgent.onEventValue(context, "w4x_radio_review_duration", event, duration);
            startTimeBackRadio = 0;
            endTimeBackRadio = 0;
            W4Log.i(TAG, "UM \u5e7f\u64ad\u56de\u542c\u65f6\u957f-\u7ed3\u675f" + "--\u64ad\u653e\u65f6\u957f--" + ",channelName=" + channelName + ",programName=" + programName + ",duration=" + duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Online playback timer; uses its own start field, so it can run alongside the other timers,
     * though it shares the name fields with them.
     */
    public void onlinePlayBackDurationBegin(String channelName, String programName) {
        try {
            this.channelName = channelName;
            this.programName = programName;
            startTimeBackOnline = System.currentTimeMillis();
            W4Log.i(TAG, "UM \u76f4\u64ad\u56de\u770b\u65f6\u957f-\u5f00\u59cb");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports w4x_online_review_play_duration; returns silently if startTimeBackOnline is still 0.
     */
    public void onlinePlayBackDurationEnd() {
        try {
            if (startTimeBackOnline == 0) {
                return;
            }
            endTimeBackOnline = System.currentTimeMillis();

            // Duration comes from the same TimeUtil call as the other timers, end stamp first.
            int duration = TimeUtil.getDistanceTimeHour(endTimeBackOnline, startTimeBackOnline);
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("channelName", channelName);
            event.put("programName", programName);
            event.put("programDuration", duration + "");
            MobclickAgent.onEventValue(context, "w4x_online_review_play_duration", event, duration);
            startTimeBackOnline = 0;
            endTimeBackOnline = 0;
            W4Log.i(TAG, "UM \u76f4\u64ad\u56de\u770b\u65f6\u957f-\u7ed3\u675f" + "--\u64ad\u653e\u65f6\u957f--" + ",channelName=" + channelName + ",programName=" + programName + ",duration=" + duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the live online channel timer; only channelName is stored, so programName keeps
     * whatever an earlier Begin set.
     */
    public void onlineChannelPlayDurationBegin(String channelName) {
        try {
            this.channelName = channelName;
            startTimeOnline = System.currentTimeMillis();
            W4Log.i(TAG, "UM \u76f4\u64ad\u64ad\u653e-\u5f00\u59cb");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends channelName and channelDuration under w4x_online_play_duration and then clears both
     * stamps.
     */
    public void onlineChannelPlayDurationEnd() {
        try {
            if (startTimeOnline == 0) {
                return;
            }
            endTimeOnline = System.currentTimeMillis();
            int duration = TimeUtil.getDistanceTimeHour(endTimeOnline, startTimeOnline);
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("channelName", channelName);
            event.put("channelDuration", duration + "");
            MobclickAgent.onEventValue(context, "w4x_online_play_duration", event, duration);
            startTimeOnline = 0;
            endTimeOnline = 0;
            W4Log.i(TAG, "UM \u76f4\u64ad\u64ad\u653e-\u7ed3\u675f" + "--\u64ad\u653e\u65f6\u957f--" + ",channelName=" + channelName + ",duration=" + duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * VOD timer records only programName; channelName is left untouched.
     */
    public void vodPlayDurationBegin(String programName) {
        try {
            this.programName = programName;
            startTimeVod = System.currentTimeMillis();
            W4Log.i(TAG, "UM \u70b9\u64ad\u8282\u76ee\u64ad\u653e\u65f6\u957f-\u5f00\u59cb");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends programName and programDuration under w4x_vod_play_duration; a call with no running
     * VOD timer does nothing because startTimeVod is 0.
     */
    public void vodPlayDurationEnd() {
        try {
            if (startTimeVod == 0) {
                return;
            }
            endTimeVod = System.currentTimeMillis();
            int duration = TimeUtil.getDistanceTimeHour(endTimeVod, startTimeVod);
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("programName", programName);
            event.put("programDuration", duration + "");
            MobclickAgent.onEventValue(context, "w4x_vod_play_duration", event, duration);
            startTimeVod = 0;
            endTimeVod = 0;
            W4Log.i(TAG, "UM \u70b9\u64ad\u8282\u76ee\u64ad\u653e\u65f6\u957f-\u7ed3\u675f" + "--\u64ad\u653e\u65f6\u957f--" + ",programName=" + programName + ",duration=" + duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an event whose single attribute uses the same string as both key and value.
     */
    public void shootOffUpload(){
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("Shoot_off_UpLoad", "Shoot_off_UpLoad");
            MobclickAgent.onEvent(context, "w4x_Shoot_off_Upload", event);
            W4Log.i(TAG, "MobclickAgent onEvent w4x_Shoot_off_Upload,Shoot_off_UpLoad");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Passes the flag straight to MobclickAgent.setDebugMode, which switches the SDK's own debug
     * mode.
     */
    public void setDebugMode(boolean debugMode) {
        try {
            MobclickAgent.setDebugMode(debugMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openActivityDurationTrack(boolean trackOpen) {
    }

    /**
     * Page tracking is delegated to the SDK; each onPageStart name is expected to be matched by an
     * onPageEnd with the same name for the page time to be recorded.
     */
    public void onPageStart(String pageName) {
        try {
            MobclickAgent.onPageStart(pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPageEnd(String pageName) {
        try {
            MobclickAgent.onPageEnd(pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the context passed in, not the stored one, so the SDK sees the component that is
     * actually pausing.
     */
    public void onPause(Context context) {
        try {
            MobclickAgent.onPause(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Counterpart of onPause, also using the caller's context.
     */
    public void onResume(Context context) {
        try {
            MobclickAgent.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends both the activity id and the object id as attributes of w4x_web_activities_join.
     */
    public void webActivityJoin(String activityId, String objectId) {
        try {

            HashMap<String, String> event = new HashMap<String, String>();
            event.put("activityId", activityId);
            event.put("objectId", objectId);
            MobclickAgent.onEvent(context, "w4x_web_activities_join", event);
            W4Log.i(TAG, "MobclickAgent onEvent w4x_web_activities_join,activityId=" + activityId + ",objectId=" + objectId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The discovery entry name is sent as discoveryName under w5x_discovery.
     */
    public void discoveryClickEvent(String discoveryName) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("discoveryName", discoveryName);
            MobclickAgent.onEvent(context, "w5x_discovery", event);
            W4Log.i(TAG, "MobclickAgent onEvent w5x_discovery,discoveryName=" + discoveryName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the flag argument as is under w5x_live_quiz.
     */
    public void guessGameClickEvent(String flag) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("flag", flag);
            MobclickAgent.onEvent(context, "w5x_live_quiz", event);
            W4Log.i(TAG, "MobclickAgent onEvent w5x_live_quiz,flag=" + flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The navigation item name is sent under the key name, though the log line labels it flag.
     */
    public void navigationClickEvent(String name) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("name", name);
            MobclickAgent.onEvent(context, "w5x_navigation", event);
            W4Log.i(TAG, "MobclickAgent onEvent w5x_navigation,flag=" + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only telephonetype and channel_id go into the event map; plaftform appears only in the log
     * line. Note the key is channel_id here but channelId in the two banner and list methods
     * below.
     */
    public void homeOnlineRecommednonClickEvent(String plaftform, String telephonetype, String channel_id) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("telephonetype", telephonetype);
            event.put("channel_id", channel_id);
            MobclickAgent.onEvent(context, "w4x_online_recommend_ckicked", event);
            W4Log.i(TAG, "MobclickAgent onEvent w4x_online_recommend_ckicked,paltform= " + plaftform + ",telephonetype= " + telephonetype + " channel_id==> " + channel_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as the recommend click but keyed channelId and sent as
     * w4x_home_online_huodong_banner_ckicked.
     */
    public void homeHuodongBannerClickEvent(String plaftform, String telephonetype, String channelId) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("telephonetype", telephonetype);
            event.put("channelId", channelId);

            MobclickAgent.onEvent(context, "w4x_home_online_huodong_banner_ckicked", event);
            W4Log.i(TAG, "MobclickAgent onEvent w4x_home_online_huodong_banner_ckicked,paltform= " + plaftform + ",telephonetype= " + telephonetype + "  channelId= " + channelId);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Same attributes as the banner click, reported under w4x_online_huodong_enter_ckicked.
     */
    public void onlineHuodongListClickEvent(String plaftform, String telephonetype, String channelId) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("telephonetype", telephonetype);
            event.put("channelId", channelId);
            MobclickAgent.onEvent(context, "w4x_online_huodong_enter_ckicked", event);
            W4Log.i(TAG, "MobclickAgent onEvent w4x_online_huodong_enter_ckicked,paltform= " + plaftform + ",telephonetype= " + telephonetype + " channelId  " + channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void updateOnlineConfig(Context context) {
    }
}
