package com.rallerel.media.player;

/**
 * The player owner's view of one playback: the listeners the controller reaches back to, the
 * source facts and the frame clock notify settings. The controller holds it through
 * {@link PlayerController#setMediaPlayer}.
 */
public class MgtvMediaPlayer {

    /** What the player does once prepared: start at once (default) or wait for start(). */
    public enum Prepared4StartMode {
        MODE_PREPARED4START_DEFAULT,
        MODE_PREPARED4START_WAIT
    }

    private final int playerType;
    private MgtvPlayerListener.OnAVPlayListener onAVPlayListener;
    private MgtvPlayerListener.OnFrameListener innerFrameListener;
    private String lastIP = "";
    private MediaInfoData dataSourceInfo;
    private int videoFrameClockNotifyType;
    private int videoFrameClockNotifyMs;
    private long videoFrameClockNotifyTimeStart;
    private long videoFrameClockNotifyTimeEnd;
    private Prepared4StartMode prepareStartMode = Prepared4StartMode.MODE_PREPARED4START_DEFAULT;

    /** playerType: 0 system player, 1 ffmpeg, 2 MediaCodec. */
    public MgtvMediaPlayer(int playerType) {
        this.playerType = playerType;
    }

    public boolean isSystemPlayer() {
        return playerType == 0;
    }

    public MgtvPlayerListener.OnAVPlayListener getOnAVPlayListener() {
        return onAVPlayListener;
    }

    public void setOnAVPlayListener(MgtvPlayerListener.OnAVPlayListener listener) {
        onAVPlayListener = listener;
    }

    public MgtvPlayerListener.OnFrameListener getInnerFrameListener() {
        return innerFrameListener;
    }

    public void setInnerFrameListener(MgtvPlayerListener.OnFrameListener listener) {
        innerFrameListener = listener;
    }

    public String getLastIP() {
        return lastIP;
    }

    public void setLastIP(String ip) {
        lastIP = ip == null ? "" : ip;
    }

    public MediaInfoData getDataSourceInfo() {
        return dataSourceInfo;
    }

    public void setDataSourceInfo(MediaInfoData info) {
        dataSourceInfo = info;
    }

    /** 0 off, 1 every getVideoFrameClockNotifyMs(), 2 inside a start/end window. */
    public int getVideoFrameClockNotifyType() {
        return videoFrameClockNotifyType;
    }

    public int getVideoFrameClockNotifyMs() {
        return videoFrameClockNotifyMs;
    }

    public long getmVideoFrameClockNotifyTimeStart() {
        return videoFrameClockNotifyTimeStart;
    }

    public long getmVideoFrameClockNotifyTimeEnd() {
        return videoFrameClockNotifyTimeEnd;
    }

    public void setVideoFrameClockNotifyMs(int ms) {
        videoFrameClockNotifyType = ms > 0 ? 1 : 0;
        videoFrameClockNotifyMs = ms;
    }

    public void setVideoFrameClockNotifyTime(long start, long end) {
        videoFrameClockNotifyType = 2;
        videoFrameClockNotifyTimeStart = start;
        videoFrameClockNotifyTimeEnd = end;
    }

    public Prepared4StartMode getPrepareStartMode() {
        return prepareStartMode;
    }

    public void setPrepareStartMode(Prepared4StartMode mode) {
        prepareStartMode = mode;
    }
}
