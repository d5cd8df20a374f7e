/*
 * Defines the wait-time record that PlayWaitEventCalculateUtil fills and the entry point that
 * receives it. uploadPlayWaitLog logs the record, blanks its traceroute and ping fields, and
 * passes it on to sendPlayWaitRequest, which receives the record alone.
 */
package com.bellanor.iptv.utils.elasticSearchUtils;

import com.bellanor.iptv.utils.Log.W4Log;

/**
 * 播放等待时长事件上报
 */

public class PlayWaitEventUploadUtil {

    public static String TAG = "PlayWaitEventUploadUtil";

    /**
     * One wait measurement. duration is whole seconds as text; accessNet and userId stay null when
     * PlayWaitEventCalculateUtil cannot fill them.
     */
    public static class PlayWaitInfo {
        private String videoId;
        private String videoType;
        private String duration;
        private String cdn;
        private String userId;
        private String accessNet;
        private String playUrl;
        private String traceroute;
        private String ping;

        public String getVideoType() {
            return videoType;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getCdn() {
            return cdn;
        }

        public void setCdn(String cdn) {
            this.cdn = cdn;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAccessNet() {
            return accessNet;
        }

        public void setAccessNet(String accessNet) {
            this.accessNet = accessNet;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public String getTraceroute() {
            return traceroute;
        }

        public void setTraceroute(String traceroute) {
            this.traceroute = traceroute;
        }

        public String getPing() {
            return ping;
        }

        public void setPing(String ping) {
            this.ping = ping;
        }

        @Override
        public String toString() {
            return "PlayWaitInfo{" +
                    "cdn='" + cdn + '\'' +
                    ", userId='" + userId + '\'' +
                    ", accessNet='" + accessNet + '\'' +
                    ", videoId='" + videoId + '\'' +
                    ", videoType='" + videoType + '\'' +
                    ", duration='" + duration + '\'' +
                    ", playUrl='" + playUrl + '\'' +
                    ", traceroute='" + traceroute + '\'' +
                    ", ping='" + ping + '\'' +
                    '}';
        }
    }

    public static void uploadPlayWaitLog(double longitude, double latitude, PlayWaitInfo playWaitInfo) {
        // Logged before the probe fields are set, so the log shows whatever the caller left there.
        W4Log.i(TAG, "uploadPlayWaitLog: " + playWaitInfo);
        // Probe fields are set to empty strings, as in the stall records.
        playWaitInfo.setTraceroute("");
        playWaitInfo.setPing("");
        sendPlayWaitRequest(playWaitInfo);
    }

    private static void sendPlayWaitRequest(PlayWaitInfo playWaitInfo) {
    }

    private static void sendRequest(double longitude, double latitude, PlayWaitInfo playWaitInfo) {
    }
}
