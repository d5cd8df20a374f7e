/*
 * Extends PlayerEngine with option, property and control calls that are stored as state rather
 * than acted on. Options live in a map keyed "category:name". Long properties live in an
 * integer-keyed map, and the clock, loop and frame-notify calls write into that same map under
 * fixed keys. The source-switch overloads set the inherited source and then defer to the base
 * switch calls. Statistics, snapshot and frame queries return fixed values, and recording always
 * throws.
 */
package com.rallerel.media.player.libnative;

import android.content.Context;
import android.media.MediaCrypto;
import android.os.Bundle;

import com.rallerel.media.player.MediaInfoData;
import com.rallerel.media.player.PlayerEngine;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native ffmpeg/MediaCodec player (its .so files are not shipped): the
 * {@link PlayerEngine} stand-in plus the options, properties and switches the native player takes,
 * kept as state. It renders nothing: snapshots, recording and frame grabs report "not available".
 */
public class ImgoMediaPlayerLib extends PlayerEngine {

    private final Context context;
    private final Bundle extras;
    private final Map<String, Object> options = new HashMap<String, Object>();
    private final Map<Integer, Long> longProperties = new HashMap<Integer, Long>();
    private int reportLevel;
    private int logLevel;
    private String crashPath;
    private boolean loadPaused;
    /**
     * -1 means no license prepared; either setDrmLicensePrepared overload changes it.
     */
    private int drmLicenseIndex = -1;
    private boolean recording;
    /**
     * -1 until setWanosAudioEffectChoice is called.
     */
    private int wanosChoice = -1;
    private boolean netBroken;
    private int playbackStep;

    public ImgoMediaPlayerLib(Context context, Bundle extras) {
        this.context = context;
        this.extras = extras;
    }

    /** category 1 format, 2 codec, 4 player; the latest value of a key wins. */
    public void setOption(int category, String name, long value) {
        // The key joins category and name with a colon, so (1, "name") becomes "1:name"; a long
        // and a String under the same key replace each other.
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    /**
     * Returns null for an unset key; the caller must check whether a Long or a String came back.
     */
    public Object getOption(int category, String name) {
        return options.get(category + ":" + name);
    }

    public void setLogReport(int reportLevel, int logLevel) {
        this.reportLevel = reportLevel;
        this.logLevel = logLevel;
    }

    public void setCrashRecordPath(String path) {
        crashPath = path;
    }

    public static String getDlopenStatus() {
        return "n";
    }

    public static int getTinkerNumber() {
        return -99;
    }

    /**
     * Reduces to the one-argument setDataSource of the base engine, whatever ioMode is.
     */
    public void setDataSource(IMGTVMediaDataSource dataSource, int ioMode) throws IOException {
        setDataSource(dataSource);
    }

    public void pauseLoadData(boolean pause) {
        loadPaused = pause;
    }

    public boolean isLoadPaused() {
        return loadPaused;
    }

    public void setDrmLicensePrepared(int index) {
        drmLicenseIndex = index;
    }

    /**
     * A non-null crypto records index 0 and null records -1, so the index no longer tells which
     * overload ran last.
     */
    @Override
    public void setDrmLicensePrepared(MediaCrypto crypto) {
        drmLicenseIndex = crypto == null ? -1 : 0;
    }

    public int getDrmLicenseIndex() {
        return drmLicenseIndex;
    }

    public boolean isSupportedSnapshot() {
        return false;
    }

    public float getAVDiff() {
        return 0f;
    }

    public float getFileStartTime() {
        return 0f;
    }

    public float getVideoOutputFramesPerSecond() {
        return -1f;
    }

    public float getVideoDecodeFramesPerSecond() {
        return -1f;
    }

    public long getBitRate() {
        return 0;
    }

    public MediaInfoData getMediaInfo() {
        // Built from the inherited path; null until a path is set.
        return path == null ? null : new MediaInfoData(path);
    }

    public int getWanosAudioEffectChoice() {
        return wanosChoice;
    }

    public void setWanosAudioEffectChoice(int type) {
        wanosChoice = type;
    }

    /**
     * Returns -1 for null and 0 otherwise; the bytes are not kept.
     */
    public int setWanosAudioEffectConfig(byte[] data) {
        return data == null ? -1 : 0;
    }

    /**
     * Sets the inherited source first so that the base switch call runs with the new source; its
     * return value is passed back.
     */
    public int loopSwitchVideoSource(IMGTVMediaDataSource dataSource, String url, int key, int level, int flag) {
        source = dataSource;
        return loopSwitchVideoSource(url, key, level, flag);
    }

    public void switchVideoSource(IMGTVMediaDataSource dataSource, String url, int type, int enableSeek, int reverse)
            throws IOException {
        source = dataSource;
        switchVideoSource(url, type, enableSeek, reverse);
    }

    public int setKeyFrameInfoFileBuf(byte[] data) {
        return data == null ? -1 : 0;
    }

    /**
     * Unset types give def; for example, after setVideoFrameTimeMsClockNotify(40),
     * getPropertyLong(90010, 0) returns 40.
     */
    public long getPropertyLong(int type, long def) {
        Long v = longProperties.get(type);
        return v == null ? def : v;
    }

    public void setPropertyLong(int type, long value) {
        longProperties.put(type, value);
    }

    /**
     * Always returns def, since no float properties are stored.
     */
    public float getPropertyFloat(int type, float def) {
        return def;
    }

    public void setVideoFrameTimeClockNotify(long start, long end) {
        longProperties.put(90011, start);
        longProperties.put(90012, end);
    }

    public void setVideoFrameTimeMsClockNotify(int ms) {
        longProperties.put(90010, (long) ms);
    }

    /**
     * An autoPlay of 1 resumes only when the inherited prepared flag is set; any other value just
     * seeks.
     */
    public void seekTo(int msec, int autoPlay) {
        seekTo(msec);
        if (autoPlay == 1 && prepared) start();
    }

    public void setFrameImageAtTime(String url, long intervalMs, long frameTime, int count, int width, int height) {
        // Reports status -1 at once to the inherited frame-image listener, if one is set; no
        // frames are produced.
        if (frameImageListener != null) frameImageListener.onGetFrameImageStatus(this, -1, 0);
    }

    /**
     * When the loop is off it stores -1 instead of the time, so a loop time of 0 can be told apart
     * from no loop.
     */
    public void setLoopSeekPlay(boolean loop, int timeMs) {
        longProperties.put(90020, loop ? (long) timeMs : -1L);
    }

    /**
     * Both bounds become -1 when disabled, whatever start and stop were passed.
     */
    public void setLoopABPlay(boolean enable, long startUs, long stopUs) {
        longProperties.put(90021, enable ? startUs : -1L);
        longProperties.put(90022, enable ? stopUs : -1L);
    }

    /**
     * Always throws, so recording stays false and stopRecordVideo only clears a flag that is
     * already false.
     */
    public void startRecordVideo(String path) throws IOException {
        throw new IOException("recording needs the native player");
    }

    public void stopRecordVideo() {
        recording = false;
    }

    public boolean isVideoRecording() {
        return recording;
    }

    public long getAVCachedBytes() {
        return 0;
    }

    public long getAVCachedTimeMs() {
        return 0;
    }

    public long getTcpDownloadSpeed() {
        return 0;
    }

    public void maybeUpdateAudioTimestamp() {
    }

    /**
     * Returns -1 and leaves pixels untouched.
     */
    public int getPicture32(int width, int height, int[] pixels) {
        return -1;
    }

    public void enableOppoFunc(int funcId, boolean enable) {
    }

    public void enableFramePTSNotify(boolean enable) {
        longProperties.put(90013, enable ? 1L : 0L);
    }

    public void enableP2PSmoothFailMode(boolean enable) {
    }

    public void enableSmoothAccSeek(boolean enable) {
    }

    public void setNETIsBroken(boolean broken) {
        netBroken = broken;
    }

    public void setPlaybackStep(int step) {
        playbackStep = step;
    }

    /** The native crash test does nothing without the native library. */
    public void nativeCrashTest(int type) {
    }
}
