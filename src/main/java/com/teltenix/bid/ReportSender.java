package com.teltenix.bid;

import android.text.TextUtils;

import com.teltenix.net.NetClient;

import java.util.List;

/**
 * Sends the third-party monitoring URLs of an ad: the lists a VAST ad keeps under the sender's
 * tag (impressions, clicks, events), apart from the ad server's own trackers. mk marks URLs of
 * the monitoring kit; both kinds go out as plain GET requests.
 */
public class ReportSender {
    /** Key of the sender's lists in a VAST ad. */
    public static final String TAG = "monitor";
    private static volatile String sendMode = TAG;
    private static volatile int sentCount;

    /** The tag of the sender's lists. */
    public static String getTag() {
        return TAG;
    }

    /** The tag the sender currently reads (its lists are kept under it). */
    public static String getInstance() {
        return TAG;
    }

    /** The list key used in the current send mode. */
    public static String getSendMode() {
        return sendMode;
    }

    public static void setSendMode(String mode) {
        sendMode = TextUtils.isEmpty(mode) ? TAG : mode;
    }

    public static void sendReport(String url, boolean mk) {
        send(url);
    }

    public static void sendClick(String url, boolean mk) {
        send(url);
    }

    public static void sendTrackers(List<String> urls, boolean mk) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            send(url);
        }
    }

    /** How many URLs were handed out so far. */
    public static int getSentCount() {
        return sentCount;
    }

    private static void send(String url) {
        if (!TextUtils.isEmpty(url)) {
            sentCount++;
            NetClient.getInstance().send(url);
        }
    }
}
