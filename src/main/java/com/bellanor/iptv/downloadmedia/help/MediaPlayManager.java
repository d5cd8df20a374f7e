/*
 * Holds the video being played and formats play times for the whole process. getInstance lazily
 * creates one shared MediaPlayManager with double-checked locking, so every caller sees the same
 * VideoPlayerData and the same isPlay, isReady and isHour flags. timeTemp, timeTrans and totalSize
 * all split a millisecond count the same way into hours, minutes and seconds. timeTrans differs
 * only in taking the hour choice from isHour, which a caller sets with setHour, for example from
 * totalSize of the full duration.
 */
package com.bellanor.iptv.downloadmedia.help;

public class MediaPlayManager {
    private static MediaPlayManager mediaPlayManager;
    VideoPlayerData videoPlayerData;

    public static MediaPlayManager getInstance() {
        if (null == mediaPlayManager) {
            synchronized (MediaPlayManager.class) {
                if (null == mediaPlayManager) {
                    mediaPlayManager = new MediaPlayManager();
                }
            }
        }
        return mediaPlayManager;
    }


    public void setVideoPlayerData(VideoPlayerData videoPlayerData) {
        this.videoPlayerData = videoPlayerData;
    }

    public VideoPlayerData getVideoPlayerData() {
        return videoPlayerData;
    }

    /**
     * Parts of the last formatted time, overwritten by every timeTemp or timeTrans call.
     */
    String hour;
    String minute;
    String seconds;

    /**
     * Formats milliseconds as mm:ss, or as hh:mm:ss when at least one full hour is present.
     * Example: 3723000 gives 62 minutes and hour 1, so "01:02:03"; 125000 gives hour 0, so
     * "02:05".
     */
    public String timeTemp(long time) {
        long minutes = time / 1000 / 60;
        long hour = minutes / 60;
        boolean isHour = Math.floor(hour) > 0;
        this.hour = checkHour((int) Math.floor(hour));
        minute = checkTime((int) Math.floor(minutes % 60));
        seconds = checkTime((int) Math.floor(time / 1000 % 60));
        return (isHour ? this.hour + ":" : "") + minute + ":" + seconds;
    }

    /**
     * Same split as timeTemp, but the hour part appears only when isHour is set, whatever the
     * time; with isHour true, 125000 gives "00:02:05".
     */
    public String timeTrans(long time) {
        boolean isHour = isHour();
        long minutes = time / 1000 / 60;
        long hour = minutes / 60;
        this.hour = checkHour((int) Math.floor(hour));
        minute = checkTime((int) Math.floor(minutes % 60));
        seconds = checkTime((int) Math.floor(time / 1000 % 60));
        return (isHour ? this.hour + ":" : "") + minute + ":" + seconds;
    }

    /**
     * True when time holds at least one full hour, that is 3600000 ms or more.
     */
    public boolean totalSize(long time) {
        long minutes = time / 1000 / 60;
        long hour = minutes / 60;
        return Math.floor(hour) > 0;
    }

    private String checkTime(int time) {
        String temp = "";
        if (time < 10) {
            temp = "0" + time;
        } else {
            temp = time + "";
        }
        return temp;
    }

    /**
     * Hours above 99 are shown as 99, so the hour field never exceeds two digits.
     */
    private String checkHour(int time) {
        String temp = "";
        if (time < 10) {
            temp = "0" + time;
        } else if (time > 99) {
            temp = 99 + "";
        } else {
            temp = time + "";
        }
        return temp;
    }

    /**
     * Playback state for one video: the URL, a seek position and a total in the same unit, and a
     * stored percentage.
     */
    public static class VideoPlayerData {
        private String url;
        private long seekProgress;
        private int progress;
        private long total;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getSeekProgress() {
            return seekProgress;
        }

        public void setSeekProgress(long seekProgress) {
            this.seekProgress = seekProgress;
        }

        /**
         * Prefers a percentage computed from seekProgress when it lies in (0, total]; for example
         * 30000 of 120000 gives 25. Otherwise it falls back to the value from setProgress.
         */
        public int getProgress() {
            if (seekProgress > 0 && total > 0 && seekProgress <= total) {
                return (int) ((seekProgress * 1f / total) * 100);
            }
            return progress;
        }

        /**
         * Records total only while the stored total is still 0, then returns progress as a
         * percentage clamped to 100. 150 of 100 gives 100, and a zero or negative progress or
         * total gives 0.
         */
        public int getProgress(long progress, long total) {
            if (this.total == 0) {
                this.total = total;
            }
            if (progress > 0 && total > 0) {
                if (progress <= total) {
                    return (int) ((progress * 1f / total) * 100);
                }
                return 100;
            }
            return 0;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }
    }

    private boolean isHour = false;
    private boolean isPlay = false;
    private boolean isReady = false;

    public boolean isReady() {
        return isReady;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public boolean isHour() {
        return isHour;
    }

    public void setHour(boolean hour) {
        isHour = hour;
    }

    /**
     * Drops the video data and the playing flag; isReady and isHour keep their values.
     */
    public void clear() {
        videoPlayerData = null;
        isPlay = false;
    }
}
