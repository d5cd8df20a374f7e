/*
 * Measures how long a play URL waits between two calls of calcPlayWaitTime and reports each result
 * through PlayWaitEventUploadUtil. The first call for a URL reports and drops any pending entry,
 * then stores the start time and video details. The second call for the same URL reports the
 * elapsed whole seconds and removes the entry. The static map is shared with
 * PlayErrorEventUploadUtil and holds at most one entry, because it is cleared before each put.
 */
package com.bellanor.iptv.utils.elasticSearchUtils;

import android.text.TextUtils;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.GetPhoneInfoUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 计算缓冲时长，用于缓冲率计算
 */

public class PlayWaitEventCalculateUtil {

    private static final String TAG = "PlayWaitEventCalculateUtil";
    /**
     * Keyed by play URL; it holds at most one entry, since it is cleared before each put.
     */
    private static Map<String, PlayWaitCalcInfoBean> sMap = new HashMap<>();

    /**
     * Returns the live map itself, so callers see and share its state.
     */
    public static Map<String, PlayWaitCalcInfoBean> getMap() {
        return sMap;
    }

    /**
     * 明明叫calc但处理可能是put或者remove。。。
     * 第一次传入url时，先上报并清空之前存储的记录，再放入URL、VideoId、VideoType、cdn及开始时间。
     * 再第二次传入同一个url时，会将第一次的数据取出并上报等待时长，再将此记录删除。
     * <p>
     * VideoId或VideoType为空时：不做记录
     *
     * @param url       当前播放URL
     * @param videoId   媒体ID
     * @param videoType 媒体类型
     * @param cdn       cdn信息
     */
    public static void calcPlayWaitTime(final String url, final String videoId, final String videoType, final String cdn) {
        // A null or empty URL is ignored, and any pending entry stays.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!sMap.containsKey(url)) {
            // A new URL ends the previous wait, which is reported up to now before the map is
            // cleared.
            logOldUrlPlayWaitInfo();
            sMap.clear();
            // Without both ids nothing is stored, so the next call with this URL counts as a first
            // call again.
            if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(videoType)) {
                return;
            }
            sMap.put(url, new PlayWaitCalcInfoBean(System.currentTimeMillis(), videoId, videoType, url, cdn));
        } else {
            // Second call for the same URL: report the wait, then drop it, so a third call starts
            // a new wait.
            logPlayWaitInfo(url);
            sMap.remove(url);
        }
    }

    private static void logOldUrlPlayWaitInfo() {
        if (sMap.size() > 0) {
            // Loops over a copy of the keys rather than the map's own key view.
            Set<String> keySet = new HashSet<>();
            keySet.addAll(sMap.keySet());
            for (String url : keySet) {
                logPlayWaitInfo(url);
            }
            keySet.clear();
        }
    }

    private static void logPlayWaitInfo(String url) {
        PlayWaitCalcInfoBean infoBean = sMap.get(url);
        if (infoBean == null) {
            return;
        }
        //开始时间晚于当前时间时不做记录
        if (System.currentTimeMillis() < infoBean.getStartTime()) {
            return;
        }
        // Whole seconds rounded down, so a wait of 2999 ms reports 2.
        long totalTime = (System.currentTimeMillis() - infoBean.getStartTime()) / 1000;
        W4Log.d(TAG, "logPlayWaitInfo: totalTime " + totalTime);
        PlayWaitEventUploadUtil.PlayWaitInfo playWaitInfo = new PlayWaitEventUploadUtil.PlayWaitInfo();
        playWaitInfo.setDuration(String.valueOf(totalTime));
        playWaitInfo.setVideoId(infoBean.getVideoId());
        playWaitInfo.setVideoType(infoBean.getVideoType());
        playWaitInfo.setCdn(infoBean.getCdn());
        playWaitInfo.setPlayUrl(infoBean.getUrl());
        String netType = GetPhoneInfoUtils.getAccessNet();
        // accessNet stays null for "no" and "unknown".
        if (!netType.equals("no") && !netType.equals("unknown")) {
            playWaitInfo.setAccessNet(netType);
        }
        String userId = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).getId();
        if (userId != null) {
            playWaitInfo.setUserId(userId);
        }
        // Coordinates are passed as 0, 0.
        PlayWaitEventUploadUtil.uploadPlayWaitLog(0d, 0d, playWaitInfo);
    }

    /**
     * A pending wait. Each getter turns a null or empty string into "" on first read.
     */
    static class PlayWaitCalcInfoBean {
        private long mStartTime;
        private String mVideoId;
        private String mVideoType;
        private String mUrl;
        private String mCdn;


        PlayWaitCalcInfoBean(long startTime, String videoId, String videoType, String url, String cdn) {
            mStartTime = startTime;
            mVideoId = videoId;
            mVideoType = videoType;
            mUrl = url;
            mCdn = cdn;
        }

        public long getStartTime() {
            return mStartTime;
        }

        public String getVideoId() {
            if (TextUtils.isEmpty(mVideoId)) {
                mVideoId = "";
            }
            return mVideoId;
        }

        public String getVideoType() {
            if (TextUtils.isEmpty(mVideoType)) {
                mVideoType = "";
            }
            return mVideoType;
        }

        public String getUrl() {
            if (TextUtils.isEmpty(mUrl)) {
                mUrl = "";
            }
            return mUrl;
        }

        public String getCdn() {
            if (TextUtils.isEmpty(mCdn)) {
                mCdn = "";
            }
            return mCdn;
        }
    }
}
