/*
 * Simulates playback timing without decoding: the position is a saved value plus elapsed uptime
 * scaled by speed, and every report to a listener is posted to a main-looper Handler. Calls must
 * follow the player order setDataSource, prepareAsync, then start or seekTo, and start and seekTo
 * throw until the posted prepared task has run. After release, calls guarded by checkNotReleased
 * throw, and the pending posts are dropped. Listeners are plain fields read when a post runs, so
 * the listener set at that moment receives the event.
 */
package com.rallerel.media.player;

import android.media.MediaCrypto;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.rallerel.media.drm.utils.MgtvDrmUtils;
import com.rallerel.media.player.libnative.IMGTVMediaDataSource;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the media engine (the native player library is not shipped): a renderer that
 * decodes nothing. It keeps the state a player keeps (source, prepared, playing, position,
 * speed, volume) and calls its listeners back on the main thread the way a player does:
 * prepared after prepareAsync, seek complete after seekTo, source switch complete after a switch.
 */
public abstract class PlayerEngine {

    public interface EngineErrorListener {
        boolean onError(PlayerEngine mp, int what, int extra);
    }

    public interface EngineInfoListener {
        boolean onInfo(PlayerEngine mp, int what, int extra);
    }

    public interface EngineInfoStringListener {
        boolean onInfo(PlayerEngine mp, int what, String arg);
    }

    public interface EnginePreparedListener {
        void onPrepared(PlayerEngine mp);
    }

    public interface EngineCompletionListener {
        void onCompletion(PlayerEngine mp, int what, int extra);
    }

    public interface EngineBufferingUpdateListener {
        void onBufferingUpdate(PlayerEngine mp, int percent);
    }

    public interface EngineBufferingTimeoutListener {
        boolean onBufferingTimeout(PlayerEngine mp, int what, int extra);
    }

    public interface EngineSeekCompleteListener {
        void onSeekComplete(PlayerEngine mp, int what, int extra);
    }

    public interface EngineVideoSizeListener {
        void onVideoSizeChanged(PlayerEngine mp, int width, int height, int sarNum, int sarDen);
    }

    public interface EngineRecordVideoListener {
        void onRecordVideoInfo(PlayerEngine mp, int what, int extra);

        void onRecordVideoErr(PlayerEngine mp, int what, int extra);
    }

    public interface EngineSwitchSourceListener {
        void onSwitchSourceInfo(PlayerEngine mp, String url, int what, int extra);

        void onSwitchSourceComplete(PlayerEngine mp, String url, int what, int extra);

        void onSwitchSourceFailed(PlayerEngine mp, String url, int what, int extra);
    }

    public interface SmoothSwitchListener {
        void onSmoothSwitchSourceComplete(PlayerEngine mp, int id, int what, String url);

        void onSmoothSwitchSourceFailed(PlayerEngine mp, int id, int what, String url);

        void onSmoothSwitchSourceInfo(PlayerEngine mp, int id, int what, String url);
    }

    public interface LoopSwitchListener {
        void onSwitchSourceComplete(PlayerEngine mp, String url, int what, int key);

        void onSwitchSourceInfo(PlayerEngine mp, String url, int what, int key);

        void onSwitchSourceFail(PlayerEngine mp, String url, int what, int key);
    }

    public interface FrameImageListener {
        void onGetFrameImageStatus(PlayerEngine mp, int status, int code);

        void onGetFrameImageInfo(PlayerEngine mp, int what, int extra, String info);
    }

    public interface DrmListener {
        void onPsshMap(Map<UUID, MgtvDrmUtils.PSSH> map);

        void onKeyIdReceived(byte[] keyId);
    }

    public interface PlayerEventListener {
        void onPlayerEvent(PlayerEngine mp, int what, Bundle bundle);
    }

    public interface MessageListener {
        void onMessage(PlayerEngine mp, int type, Bundle bundle);
    }

    public interface SourceNetListener {
        boolean onSourceNetCtrl(PlayerEngine mp, int event, Bundle bundle);

        void onSourceNetEvent(PlayerEngine mp, int event, Bundle bundle);
    }

    public interface SourceFlowListener {
        void onSourceFlowEvent(PlayerEngine mp, int id, Bundle info);
    }

    /** Info code sent when the first video frame is shown. */
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    /**
     * Bound to the main looper, so each listener call below runs on the main thread whichever
     * thread made the request.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected String path;
    protected IMGTVMediaDataSource source;
    protected boolean prepared;
    protected boolean playing;
    protected boolean released;
    /**
     * Position saved at the last pause, stop, seek or speed change; while playing, the live
     * position adds the time elapsed since playStartedAt.
     */
    protected long positionMs;
    /**
     * Uptime in ms when playing began, reset by seekTo and setPlaybackSpeed so elapsed time is
     * counted only from there.
     */
    protected long playStartedAt;
    /**
     * Multiplies elapsed time in getCurrentPosition; setPlaybackSpeed refuses values <= 0, so it
     * stays positive.
     */
    protected float speed = 1.0f;
    protected float leftVolume = 1.0f;
    protected float rightVolume = 1.0f;
    protected SurfaceHolder display;
    protected Surface surface;
    protected int streamType;
    protected boolean screenOn;

    protected EngineErrorListener errorListener;
    protected EngineInfoListener infoListener;
    protected EngineInfoStringListener infoStringListener;
    protected EnginePreparedListener preparedListener;
    protected EngineCompletionListener completionListener;
    protected EngineBufferingUpdateListener bufferingUpdateListener;
    protected EngineBufferingTimeoutListener bufferingTimeoutListener;
    protected EngineSeekCompleteListener seekCompleteListener;
    protected EngineVideoSizeListener videoSizeListener;
    protected EngineRecordVideoListener recordVideoListener;
    protected EngineSwitchSourceListener switchSourceListener;
    protected SmoothSwitchListener smoothSwitchListener;
    protected LoopSwitchListener loopSwitchListener;
    protected FrameImageListener frameImageListener;
    protected DrmListener drmListener;
    protected PlayerEventListener playerEventListener;
    protected MessageListener messageListener;
    protected SourceNetListener sourceNetListener;
    protected SourceFlowListener sourceFlowListener;

    public void setDataSource(String url) throws IOException {
        checkNotReleased();
        // A null, empty or whitespace-only URL is rejected; a valid one clears any earlier data
        // source, so only the path is in use.
        if (url == null || url.trim().isEmpty()) throw new IllegalArgumentException("empty path");
        path = url;
        source = null;
    }

    public void setDataSource(IMGTVMediaDataSource dataSource) throws IOException {
        checkNotReleased();
        source = dataSource;
        // The path is copied from the data source so getDataSource and the prepareAsync check see
        // it; a null data source clears both.
        path = dataSource == null ? null : dataSource.getPath();
    }

    public String getDataSource() {
        return path;
    }

    /** Reports prepared (and the rendering-start info once playing) on the main thread. */
    public void prepareAsync() throws IllegalStateException {
        checkNotReleased();
        // Fails at the call when no source is set, instead of quietly in the posted task.
        if (path == null && source == null) throw new IllegalStateException("no data source");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Rechecked when the task runs because reset may have cleared the source in
                // between; then prepared stays false and no callback fires.
                if (released || (path == null && source == null)) return;
                prepared = true;
                if (preparedListener != null) preparedListener.onPrepared(PlayerEngine.this);
            }
        });
    }

    public void start() throws IllegalStateException {
        checkNotReleased();
        // prepared turns true only inside the task posted by prepareAsync, so start called in the
        // same main-thread turn as prepareAsync throws.
        if (!prepared) throw new IllegalStateException("start before prepared");
        if (!playing) {
            playing = true;
            playStartedAt = SystemClock.uptimeMillis();
            // Rendering start is reported only for a start from position 0; resuming at 5000 ms
            // sends nothing.
            final boolean first = positionMs == 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // playing is checked again so a pause before the post runs suppresses the
                    // info.
                    if (first && playing && infoListener != null) {
                        infoListener.onInfo(PlayerEngine.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    public void pause() throws IllegalStateException {
        checkNotReleased();
        if (playing) {
            // Freezes the live position before clearing playing, since getCurrentPosition adds
            // elapsed time only while playing is true.
            positionMs = getCurrentPosition();
            playing = false;
        }
    }

    public void stop() throws IllegalStateException {
        // Unlike pause, stop returns quietly after release instead of throwing.
        if (released) return;
        positionMs = getCurrentPosition();
        playing = false;
        // Clearing prepared makes start and seekTo throw until prepareAsync runs again; the
        // position is kept.
        prepared = false;
    }

    /**
     * Returns to the no-source state but keeps listeners, speed and volume, does not release the
     * old data source and leaves posted tasks queued; a pending prepare task then finds no source
     * and does nothing.
     */
    public void reset() {
        playing = false;
        prepared = false;
        positionMs = 0;
        path = null;
        source = null;
    }

    public void release() {
        // Saved before reset nulls the field, so the old data source can still be released
        // afterwards.
        IMGTVMediaDataSource oldSource = source;
        reset();
        released = true;
        // Drops every pending prepared, info, seek and switch task so none of them runs after
        // release.
        handler.removeCallbacksAndMessages(null);
        if (oldSource != null) oldSource.release();
    }

    public void seekTo(long msec) throws IllegalStateException {
        checkNotReleased();
        if (!prepared) throw new IllegalStateException("seek before prepared");
        // Negative targets clamp to 0; there is no upper bound because the duration is reported as
        // 0.
        positionMs = Math.max(0, msec);
        // Rebases the clock while playing; without it, time elapsed before the seek would be added
        // to the new position.
        if (playing) playStartedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(PlayerEngine.this, 0, 0);
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        if (!playing) return positionMs;
        // Example: positionMs 10000, 2000 ms of uptime since start at speed 1.5 gives 10000 + 2000
        // * 1.5 = 13000 ms.
        return positionMs + (long) ((SystemClock.uptimeMillis() - playStartedAt) * speed);
    }

    /** No stream is decoded, so the duration is unknown (0). */
    public long getDuration() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public int getVideoSarNum() {
        return 1;
    }

    public int getVideoSarDen() {
        return 1;
    }

    public int getBufferingPercent() {
        // Reports fully buffered once prepared and 0 before; the buffered position likewise just
        // mirrors the playback position.
        return prepared ? 100 : 0;
    }

    public int getBufferedPercentage() {
        return getBufferingPercent();
    }

    public long getBufferedPositionMs() {
        return getCurrentPosition();
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    public void setDisplay(SurfaceHolder holder, int rotate) {
        display = holder;
    }

    public void setSurface(Surface s) {
        surface = s;
    }

    public void setSurface(Surface s, int rotate) {
        surface = s;
    }

    public void setScreenOnWhilePlaying(boolean on) {
        screenOn = on;
    }

    public void setPlaybackSpeed(float s) {
        // Zero or negative speeds are ignored and the old speed stays.
        if (s <= 0) return;
        // Folds time played at the old speed into positionMs before the change. Example:
        // positionMs 2000 plus 4000 ms played at 1.0 stores 6000, and later time then counts at
        // the new speed.
        positionMs = getCurrentPosition();
        playStartedAt = SystemClock.uptimeMillis();
        speed = s;
    }

    public float getPlaybackSpeed() {
        return speed;
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public void setAudioStreamType(int type) {
        streamType = type;
    }

    public boolean isMediaCodecSWRender() {
        return false;
    }

    /** Switches to another URL keeping the position; reports complete (what 0) on the main thread. */
    public void switchVideoSource(final String url, int type, int enableSeek, int reverse) throws IOException {
        checkNotReleased();
        // Only the path changes; position, prepared and playing are left alone, which is how the
        // position carries over.
        path = url;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (switchSourceListener != null) {
                    // Both reports go out in one posted task, info with what 2 first and then
                    // complete with what 0.
                    switchSourceListener.onSwitchSourceInfo(PlayerEngine.this, url, 2, 0);
                    switchSourceListener.onSwitchSourceComplete(PlayerEngine.this, url, 0, 0);
                }
            }
        });
    }

    /** Loop playback switch: reports prepared (5), first frame (9) and done (10) for the key. */
    public int loopSwitchVideoSource(final String url, final int key, int level, int flag) {
        // Returns -1 after release instead of throwing, and 0 once the reports are queued.
        if (released) return -1;
        path = url;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With no loop listener set when the task runs, nothing is reported, although the
                // path has already changed.
                if (loopSwitchListener == null) return;
                loopSwitchListener.onSwitchSourceInfo(PlayerEngine.this, url, 5, key);
                loopSwitchListener.onSwitchSourceInfo(PlayerEngine.this, url, 9, key);
                loopSwitchListener.onSwitchSourceInfo(PlayerEngine.this, url, 10, key);
                loopSwitchListener.onSwitchSourceComplete(PlayerEngine.this, url, 0, key);
            }
        });
        return 0;
    }

    public void smoothSwitchVideoSource(final String url, final int key, int mode, int level, String arg, String tsFlowTag) {
        // Returns silently after release, without posting a completion.
        if (released) return;
        path = url;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (smoothSwitchListener != null) {
                    smoothSwitchListener.onSmoothSwitchSourceComplete(PlayerEngine.this, key, 0, url);
                }
            }
        });
    }

    public void smoothSwitchVideoSource(IMGTVMediaDataSource dataSource, String url, int key, int mode, int level,
                                        String arg, String tsFlowTag) {
        // Stores the data source, then reuses the URL overload for the path change and the posted
        // completion.
        source = dataSource;
        smoothSwitchVideoSource(url, key, mode, level, arg, tsFlowTag);
    }

    public void setDrmLicensePrepared(MediaCrypto crypto) {
    }

    protected void checkNotReleased() {
        // Most entry points call this guard, while stop and the loop and smooth switches test
        // released themselves.
        if (released) throw new IllegalStateException("player released");
    }

    /**
     * Each setter only stores the reference; setting null before a posted task runs drops that
     * task's report.
     */
    public void setOnErrorListener(EngineErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(EngineInfoListener l) {
        infoListener = l;
    }

    public void setOnInfoStringListener(EngineInfoStringListener l) {
        infoStringListener = l;
    }

    public void setOnPreparedListener(EnginePreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(EngineCompletionListener l) {
        completionListener = l;
    }

    public void setOnBufferingUpdateListener(EngineBufferingUpdateListener l) {
        bufferingUpdateListener = l;
    }

    public void setOnBufferingTimeoutListener(EngineBufferingTimeoutListener l) {
        bufferingTimeoutListener = l;
    }

    public void setOnSeekCompleteListener(EngineSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void setOnVideoSizeChangedListener(EngineVideoSizeListener l) {
        videoSizeListener = l;
    }

    public void setOnRecordVideoListener(EngineRecordVideoListener l) {
        recordVideoListener = l;
    }

    public void setOnSwitchSourceListener(EngineSwitchSourceListener l) {
        switchSourceListener = l;
    }

    public void setOnSmoothSwitchSourceListener(SmoothSwitchListener l) {
        smoothSwitchListener = l;
    }

    public void setOnLoopSwitchSourceListener(LoopSwitchListener l) {
        loopSwitchListener = l;
    }

    public void setOnGetFrameImageListener(FrameImageListener l) {
        frameImageListener = l;
    }

    public void setOnDrmListener(DrmListener l) {
        drmListener = l;
    }

    public void setOnPlayerEventListener(PlayerEventListener l) {
        playerEventListener = l;
    }

    public void setOnStreamInfoListener(MessageListener l) {
        messageListener = l;
    }

    public void setOnSourceNetHandledListener(SourceNetListener l) {
        sourceNetListener = l;
    }

    public void setOnSourceFlowHandledListener(SourceFlowListener l) {
        sourceFlowListener = l;
    }
}
