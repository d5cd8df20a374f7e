/*
 * Wraps another PlayerEngine and forwards the playback, surface, speed, volume, source-switch and
 * listener calls to it. The wrapped engine is fixed at construction. Error, info and prepared
 * listeners are wrapped, so their callbacks receive this proxy as the engine rather than the
 * wrapped one. Completion, seek, switch, size and buffering listeners pass through unchanged, so
 * their callbacks get whatever engine the wrapped one reports. A null listener stays null, which
 * clears the listener on the wrapped engine.
 */
package com.rallerel.media.player;

import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.rallerel.media.player.libnative.IMGTVMediaDataSource;

import java.io.IOException;

/** An engine that forwards every call to a real engine. */
public class ProxyPlayer extends PlayerEngine {

    /**
     * Every forwarding method dereferences this, so it must not be null.
     */
    protected final PlayerEngine real;

    public ProxyPlayer(PlayerEngine real) {
        this.real = real;
    }

    /**
     * Returns the wrapped engine; listeners set on it directly skip the wrapping done below and
     * report the wrapped engine instead of this proxy.
     */
    public PlayerEngine getRealPlayer() {
        return real;
    }

    @Override public void setDataSource(String url) throws IOException { real.setDataSource(url); }
    @Override public void setDataSource(IMGTVMediaDataSource ds) throws IOException { real.setDataSource(ds); }
    @Override public void prepareAsync() { real.prepareAsync(); }
    @Override public void start() { real.start(); }
    @Override public void pause() { real.pause(); }
    @Override public void stop() { real.stop(); }
    @Override public void reset() { real.reset(); }
    @Override public void release() { real.release(); }
    @Override public void seekTo(long msec) { real.seekTo(msec); }
    @Override public boolean isPlaying() { return real.isPlaying(); }
    @Override public long getCurrentPosition() { return real.getCurrentPosition(); }
    @Override public long getDuration() { return real.getDuration(); }
    @Override public int getVideoWidth() { return real.getVideoWidth(); }
    @Override public int getVideoHeight() { return real.getVideoHeight(); }
    @Override public void setDisplay(SurfaceHolder h) { real.setDisplay(h); }
    @Override public void setDisplay(SurfaceHolder h, int rotate) { real.setDisplay(h, rotate); }
    @Override public void setSurface(Surface s) { real.setSurface(s); }
    @Override public void setSurface(Surface s, int rotate) { real.setSurface(s, rotate); }
    @Override public void setPlaybackSpeed(float s) { real.setPlaybackSpeed(s); }
    @Override public float getPlaybackSpeed() { return real.getPlaybackSpeed(); }
    @Override public void setVolume(float l, float r) { real.setVolume(l, r); }
    @Override public void switchVideoSource(String url, int t, int s, int r) throws IOException { real.switchVideoSource(url, t, s, r); }
    @Override public int loopSwitchVideoSource(String url, int key, int level, int flag) { return real.loopSwitchVideoSource(url, key, level, flag); }
    /**
     * Wrapped so that onError sees this proxy, which is the object the caller registered with,
     * rather than the inner engine.
     */
    @Override public void setOnErrorListener(EngineErrorListener l) { real.setOnErrorListener(wrap(l)); }
    @Override public void setOnInfoListener(EngineInfoListener l) { real.setOnInfoListener(wrap(l)); }
    /**
     * The anonymous listener drops the engine the wrapped one passes and hands this proxy to the
     * caller's listener; null is forwarded as is to clear it.
     */
    @Override public void setOnPreparedListener(final EnginePreparedListener l) {
        real.setOnPreparedListener(l == null ? null : new EnginePreparedListener() {
            @Override
            public void onPrepared(PlayerEngine mp) {
                l.onPrepared(ProxyPlayer.this);
            }
        });
    }
    /**
     * Passed through unwrapped, so these callbacks receive the inner engine, not this proxy;
     * compare the three wrapped listener kinds.
     */
    @Override public void setOnCompletionListener(EngineCompletionListener l) { real.setOnCompletionListener(l); }
    @Override public void setOnSeekCompleteListener(EngineSeekCompleteListener l) { real.setOnSeekCompleteListener(l); }
    @Override public void setOnSwitchSourceListener(EngineSwitchSourceListener l) { real.setOnSwitchSourceListener(l); }
    @Override public void setOnLoopSwitchSourceListener(LoopSwitchListener l) { real.setOnLoopSwitchSourceListener(l); }
    @Override public void setOnSmoothSwitchSourceListener(SmoothSwitchListener l) { real.setOnSmoothSwitchSourceListener(l); }
    @Override public void setOnVideoSizeChangedListener(EngineVideoSizeListener l) { real.setOnVideoSizeChangedListener(l); }
    @Override public void setOnBufferingUpdateListener(EngineBufferingUpdateListener l) { real.setOnBufferingUpdateListener(l); }

    /**
     * Returns null for null so that clearing a listener reaches the inner engine; otherwise what
     * and extra pass through and the handled flag from the caller's listener is returned.
     */
    private EngineErrorListener wrap(final EngineErrorListener l) {
        return l == null ? null : new EngineErrorListener() {
            @Override
            public boolean onError(PlayerEngine mp, int what, int extra) {
                return l.onError(ProxyPlayer.this, what, extra);
            }
        };
    }

    /**
     * Same as the error wrapper: only the engine argument is replaced by this proxy, and the
     * boolean result comes from the caller's listener.
     */
    private EngineInfoListener wrap(final EngineInfoListener l) {
        return l == null ? null : new EngineInfoListener() {
            @Override
            public boolean onInfo(PlayerEngine mp, int what, int extra) {
                return l.onInfo(ProxyPlayer.this, what, extra);
            }
        };
    }
}
