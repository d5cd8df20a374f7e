/*
 * Measures what share of each play stretch was spent stalled and hands that figure to
 * BlockEventUploadUtil.addBlockRecord. Callers mark a stall with setStartTime and setEndTime, and
 * calcTotalTime adds a closed stall to a running total and saves the current play details. A
 * one-second timer started by startLagTimer counts play seconds for one URL. After 60 seconds, or
 * when the URL changes, the task divides stall seconds by counted seconds, stores a record unless
 * the result is "0", and clears the counters. Every access to the shared static counters holds
 * locker.
 */
package com.bellanor.iptv.utils.elasticSearchUtils;

import android.text.TextUtils;

import com.bellanor.iptv.utils.Log.W4Log;

import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于计算卡顿事件
 */

public class BlockEventCalculateUtil {
    private static final String TAG = "Block";

    /**
     * Wall-clock second when the current stall began; 0 means no stall is open.
     */
    private static long sStartTime = 0L;
    private static long sEndTime = 0L;
    /**
     * Stall seconds summed since the last ratio was taken.
     */
    private static long sTotalTime = 0L;

    /**
     * Ticks counted for sOldPlayUrl since the last reset, about one per second of play.
     */
    private static int sSeconds = 0;
    private static String sOldPlayUrl = "";

    private static Timer sBlockRecordTimer;
    /**
     * Window length in ticks; at 1000 ms per tick this is 60 seconds.
     */
    private static final int SECONDS = 60;

    /**
     * Details from the latest calcTotalTime call, copied into every record that saveLagInfo
     * stores.
     */
    private static String sType = "";
    private static String sContentId = "";
    private static String sCurrentCdn = "";
    private static String sCurrentUrl = "";
    private static String sCurrentCdnDomain = "";

    private static final Object locker = new Object();

    /**
     * 设置当前时间为卡顿开始时间（秒）
     */
    public static void setStartTime() {
        synchronized (locker) {
            W4Log.d(TAG, "setStartTime: ");
            // Truncated to whole seconds, so a stall from 100.2 s to 100.8 s counts 0 and one from
            // 100.9 s to 101.2 s counts 1.
            sStartTime = System.currentTimeMillis() / 1000L;
        }
    }

    /**
     * 设置当前时间为卡顿结束时间（秒）
     */
    public static void setEndTime() {
        synchronized (locker) {
            W4Log.d(TAG, "setEndTime: ");
            sEndTime = System.currentTimeMillis() / 1000L;
            W4Log.d(TAG, "setEndTime: start time " + sStartTime);
            W4Log.d(TAG, "setEndTime: end time " + sEndTime);
        }
    }

    /**
     * 卡顿时间计算完成后，需要将StartTime重置为0
     * 同时EndTime也要重置为0
     */
    private static void resetStartTime() {
        sStartTime = 0L;
    }

    private static void resetEndTime() {
        sEndTime = 0L;
    }

    /**
     * 保存当前播放信息；如果开始和结束时间已经设置好了，
     * 就根据开始和结束时间把卡顿时长累加到totalTime，
     * 然后将开始和结束时间重置为0。
     *
     * @param type       当前视频类型
     * @param contentId  当前视频contentId
     * @param cdn        cdn信息
     * @param url        当前播放路径
     * @param cdnDomain  当前cdn域名
     */
    public static void calcTotalTime(String type, String contentId, String cdn, String url, String cdnDomain) {
        synchronized (locker) {
            sType = type;
            sContentId = contentId;
            sCurrentCdn = cdn;
            sCurrentUrl = url;
            sCurrentCdnDomain = cdnDomain;
            // Only a stall with both ends set is added, so start 1000 and end 1003 adds 3. Both
            // marks are cleared either way, so a stall with only a start is discarded here.
            if (sStartTime != 0L && sEndTime != 0L) {
                sTotalTime += (sEndTime - sStartTime);
                W4Log.d(TAG, "calcTotalTime: total time " + sTotalTime);
            }
            resetStartTime();
            resetEndTime();
        }
    }

    /**
     * 启动每秒执行一次的卡顿统计定时器
     */
    public static void startLagTimer(String url) {
        // Cancels any earlier timer first so the old task stops ticking.
        stopLagTimer();
        W4Log.d(TAG, "startLagTimer: ");
        sBlockRecordTimer = new Timer();
        // The first tick runs at once and then every 1000 ms. The URL is fixed in the task, so a
        // new URL needs a new call.
        sBlockRecordTimer.schedule(new SendBlockTask(url), 0, 1000);
    }

    /**
     * 停止卡顿统计定时器
     */
    public static void stopLagTimer() {
        if (sBlockRecordTimer != null) {
            W4Log.d(TAG, "stopLagTimer: ");
            sBlockRecordTimer.purge();
            sBlockRecordTimer.cancel();
            sBlockRecordTimer = null;
        }
    }

    private static class SendBlockTask extends TimerTask {

        private String mPlayUrl;

        SendBlockTask(String url) {
            if (TextUtils.isEmpty(url)) {
                mPlayUrl = "";
            } else {
                mPlayUrl = url;
            }
        }

        @Override
        public void run() {
            synchronized (locker) {
                // The first tick, or any tick while no URL is known, adopts this task's URL.
                if (sOldPlayUrl.equals("")) {
                    sOldPlayUrl = mPlayUrl;
                }
                if (sOldPlayUrl.equals(mPlayUrl)) {
                    sSeconds++;
                    // At 60 ticks the window closes: the ratio over exactly 60 seconds is stored,
                    // and getCalcPercentAndReset sets sSeconds back to 0.
                    if (sSeconds >= SECONDS) {
                        String str = getLagPercent(SECONDS);
                        W4Log.d(TAG, "run: same url " + str + "%");
                        saveLagInfo(str);
                    }
                } else {
                    // URL changed: the old URL's partial window closes with its own tick count, so
                    // 25 ticks gives a ratio over 25 seconds.
                    sOldPlayUrl = mPlayUrl;
                    String str = getCalcPercentAndReset(sSeconds);
                    W4Log.d(TAG, "run: diff url " + str + "%");
                    saveLagInfo(str);
                }
            }
        }

        /**
         * 卡顿百分比不为空且不为0时保存卡顿信息
         */
        private void saveLagInfo(String str) {
            if (!TextUtils.isEmpty(str) && !"0".equals(str)) {
                BlockEventUploadUtil.addBlockRecord(str, sType, sContentId, sCurrentCdn, sCurrentUrl, sCurrentCdnDomain);
            }
        }

        /**
         * 判断卡顿是否已经结束，未结束的卡顿先累加到当前时间，然后再计算结果
         */
        private String getLagPercent(int seconds) {
            if (sStartTime == 0L && sEndTime == 0L) {
                if (sTotalTime == 0L) {
                    W4Log.d(TAG, "run: 无卡顿");
                } else {
                    W4Log.d(TAG, "run: 一次或多次结束的卡顿");
                }

            } else if (sStartTime != 0L && sEndTime == 0L) {
                W4Log.d(TAG, "run: 一次或多次，最后一次没有结束的卡顿");
                // Open stall: it counts up to now and then restarts at now, so the rest falls into
                // the next window. With start 1000 and now 1020, 20 is added and the start moves
                // to 1020.
                sEndTime = System.currentTimeMillis() / 1000L;
                sTotalTime += (sEndTime - sStartTime);
                sStartTime = System.currentTimeMillis() / 1000L;
            } else if (sStartTime != 0L && sEndTime != 0L) {
                sTotalTime += (sEndTime - sStartTime);
                resetStartTime();
            }
            return getCalcPercentAndReset(seconds);
        }

        /**
         * 计算并返回百分比数字
         * 然后将total time、end time 置为0
         * 然后将seconds也置为0
         */
        private String getCalcPercentAndReset(int seconds) {
            W4Log.d(TAG, "getLagPercent: total lag time " + sTotalTime);
            W4Log.d(TAG, "getLagPercent: total play seconds " + seconds);
            String str = calcPercentString(seconds);
            // sStartTime is kept so that an open stall carried over keeps running into the next
            // window.
            sTotalTime = 0L;
            sEndTime = 0L;
            sSeconds = 0;
            return str;
        }

        /**
         * 根据播放时长和卡顿时长计算卡顿百分比
         */
        private String calcPercentString(float seconds) {
            try {
                // Zero seconds, or more stall time than play time, returns "0", which saveLagInfo
                // ignores.
                if (seconds == 0 || sTotalTime > seconds) {
                    return "0";
                }
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(2);
                // A long divided by a float gives a fraction, formatted with at most two decimals
                // in the default locale. For example, 15 stall seconds over 60 gives 0.25.
                return numberFormat.format(sTotalTime / seconds);
            } catch (Exception e) {
                return "0";
            }
        }

    }

}
