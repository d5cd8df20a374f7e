/*
 * Adapts an ExoVideoView to the VideoViewImpl contract. Each constructor builds the native view
 * and registers this object as an ExoPlayer event listener, and every setVideoPath repeats that
 * registration, recreating the player first if it is gone. ExoPlayer state changes are turned into
 * MediaPlayer-style info, prepared, completion and error callbacks on the inherited mListener.
 * init and checkTransformer switch between video and radio modes through the global HomeConfig,
 * releasing the other mode's transformer and opening or closing drag layouts. Query methods return
 * 0 or false while there is no player.
 */
package com.bellanor.iptv.video.widget.impl.ExoVideoView;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.jarvanmo.exoplayerview.ui.ExoVideoView;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.score.api.ScoreController;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.video.transformer.TransformerFactory;
import com.bellanor.iptv.video.widget.VideoPlayerBaseListener;
import com.bellanor.iptv.video.widget.VideoView;
import com.bellanor.iptv.video.widget.impl.VideoViewImpl;

public class ExoPlayerVideoView extends VideoViewImpl implements ExoPlayer.EventListener {

    private static final String TAG = "ExoPlayerVideoView";
    /**
     * Created once per instance in every constructor; its inner player can be released and later
     * rebuilt by setSelfListeners.
     */
    private final ExoVideoView _native;
    private final Context mContext;
    private boolean isCompletedCalledBack = true;

    public ExoPlayerVideoView(Context context) {
        super(context);
        mContext = context;
        _native = new ExoVideoView(context);
        _native.initSelfPlayer();
        setSelfListeners();
    }

    public ExoPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        _native = new ExoVideoView(context);
        _native.initSelfPlayer();
        setSelfListeners();
    }

    public ExoPlayerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        _native = new ExoVideoView(context);
        _native.initSelfPlayer();
        setSelfListeners();
    }

    private void setSelfListeners() {
        // If no player exists yet, or it has been released, a new one is built before attaching
        // the listener.
        if (_native.getPlayer() == null) {
            _native.initSelfPlayer();
        }
        // Runs on every setVideoPath call as well as in the constructors, so a rebuilt player also
        // gets this listener.
        _native.getPlayer().addListener(this);
    }

    @Override
    public void init(int type, VideoPlayerBaseListener mListener) {
        // Only PLAY_VIDEO and PLAY_RADIO set up transformers; any other type skips this but is
        // still stored as currentPlayType.
        switch (type) {
            case VideoView.PLAY_VIDEO:
                mVideoPlayerTransformer = TransformerFactory.getTransformer(type, mListener);
                // The new video transformer is fetched first, then the radio one is released
                // before the video one is initialised.
                if (mRadioPlayerTransformer != null)
                    mRadioPlayerTransformer.release();
                this.mVideoPlayerTransformer.init();
                break;
            case VideoView.PLAY_RADIO:
                // The radio layout is shown before its transformer is created, and the video drag
                // layout is closed before that transformer's init.
                HomeConfig.getInstance().getRadioDragLayout().show();
                mRadioPlayerTransformer = TransformerFactory.getTransformer(type, mListener);
                if (mVideoPlayerTransformer != null)
                    mVideoPlayerTransformer.release();
                HomeConfig.getInstance().getmVideoPlayerDragLayout().close();


                this.mRadioPlayerTransformer.init();
                break;
        }
        // releaseVideoView later switches on this value to decide which transformer to detach.
        this.currentPlayType = type;
    }

    @Override
    public View getNative() {
        return _native;
    }

    @Override
    public boolean checkTransformer(int currentPlayType) {
        // The argument names the mode about to start: the other mode's player is stopped and its
        // layout closed. The result is always true.
        switch (currentPlayType) {
            case VideoView.PLAY_VIDEO:
                HomeConfig.getInstance().getRadioMainView().releasePlayer();
                HomeConfig.getInstance().getRadioDragLayout().closeToRight();
                break;
            case VideoView.PLAY_RADIO:
                HomeConfig.getInstance().getTvMain().fullScreenCenter.getVideoView().stopPlayback();
                HomeConfig.getInstance().getmVideoPlayerDragLayout().close();
                HomeConfig.getInstance().getRadioDragLayout().show();
                break;
        }
        return true;
    }

    @Override
    public void releaseVideoView() {
        // With no player there is nothing to release, and the transformers are left as they are.
        if (_native.getPlayer() == null) {
            return;
        }
        // 在同一view销毁前释放
        _native.releaseSelfPlayer();
        W4Log.e(TAG, "release");
        // Only the transformer of the current mode has its UI and listener removed.
        switch (currentPlayType) {
            case VideoView.PLAY_VIDEO:
                if (mVideoPlayerTransformer != null) {
                    mVideoPlayerTransformer.removeUI();
                    mVideoPlayerTransformer.removeListener();
                }
                break;
            case VideoView.PLAY_RADIO:
                if (mRadioPlayerTransformer != null) {
                    mRadioPlayerTransformer.removeUI();
                    mRadioPlayerTransformer.removeListener();
                }
                break;
        }
    }

    @Override
    public void handlePlaying(int type, String url, boolean restart, boolean direct) {
        Log.d("视频播放", "handlePlaying: ExoPlayerVideoView");
        // The direct argument is ignored; false is passed on.
        this.play(type, url, restart, false);
        return;
    }

    private void play(int type, String url, boolean restart, boolean direct) {
        // Any exception is printed and swallowed, so the caller is not told that playback failed
        // to start.
        try {
            W4Log.i(TAG, "type : " + type + ", From Start and complete : " + url);
            switch (type) {
                case VideoView.PLAY_VIDEO:
                    W4Log.i(TAG, "Playing Video");
                    _native.requestFocus();
                    // Saved so initPlayerOnResume and releasePlayerOnPause can pass it to the
                    // native view; radio playback leaves it unchanged.
                    needSeek = restart;
                    // 需要跳转时从数据库记录的进度处开始播放
                    if (restart) {
                        setVideoPath(url, HomeConfig.getInstance().getTvMain().fullScreenCenter.getProgressFromDB());
                    } else {
                        setVideoPath(url);
                    }
                    break;
                case VideoView.PLAY_RADIO:
                    W4Log.i(TAG, "Playing radio");
                    // Radio always starts with no saved position.
                    setVideoPath(url);
                    _native.requestFocus();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyCompletion() {
        isCompletedCalledBack = true;
    }

    @Override
    public void clearCacheItem() {
    }

    @Override
    public int getBufferPercentage() {
        if (_native.getPlayer() == null) {
            return 0;
        } else
            return _native.getPlayer().getBufferedPercentage();
    }

    @Override
    public void setKeepScreenOn(boolean isKeepScreenOn) {

    }

    @Override
    public boolean isPlaying() {
        if (_native.getPlayer() == null) {
            return false;
        } else
            return _native.getPlayer().getPlayWhenReady();
    }

    @Override
    public void pause() {
        _native.pause();
    }

    @Override
    public void resume() {
        _native.resume();
    }

    @Override
    public long getCurrentPosition() {
        if (_native.getPlayer() == null) {
            return 0;
        } else
            return _native.getPlayer().getCurrentPosition();
    }

    @Override
    public void seekTo(double time) {
        if (_native.getPlayer() == null) {
            return;
        }
        // Time is in seconds and is converted to milliseconds before the cast, so fractional
        // seconds are kept: 12.7 seeks to 12700 ms.
        _native.getPlayer().seekTo((long) (time * 1000));
    }

    @Override
    public void start() {
        // Same as resume; there is no separate start path.
        _native.resume();
    }

    @Override
    public void stopPlayback() {
        _native.stop();
        W4Log.e(TAG, "stopPlayback");
        // Stopping also stops the score timer; pause does not.
        ScoreController.stopVideoTimer();
    }

    @Override
    public void setDecodeMode(int decodeMode) {

    }

    @Override
    public void setVideoPath(String url) {
        setSelfListeners();
        // Recorded before play is called, so getCurrentPlayUrl returns this URL even if play
        // throws.
        currentPlayUrl = url;

        _native.play(url);
    }

    public void setVideoPath(String url, long settingTime) {
        setSelfListeners();
        currentPlayUrl = url;
        // settingTime is the start position, taken from getProgressFromDB when play runs with
        // restart set.
        _native.play(url, settingTime);
    }

    @Override
    public void onPrePared() {

    }

    @Override
    public void onPlayerError() {

    }

    @Override
    public long getDuration() {
        if (_native.getPlayer() == null) {
            return 0;
        } else
            return _native.getPlayer().getDuration();
    }

    @Override
    public int getVideoWidth() {
        return _native.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return _native.getVideoHeight();
    }

    @Override
    public double getVideoAspectRatio() {
        return _native.getVideoAspectRatio();
    }

    @Override
    public void suspend() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // BUFFERING maps to MEDIA_INFO_BUFFERING_START; READY maps to onPrepared (only with
        // playWhenReady) followed by BUFFERING_END; ENDED maps to onCompletion; other states only
        // log. mListener must be set through setPlayerListener before playback, or these calls
        // throw NullPointerException.
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                mListener.onInfo(this, MediaPlayer.MEDIA_INFO_BUFFERING_START, -1);
                break;
            case ExoPlayer.STATE_READY:
                // Fires on each READY report while playback is requested, so onPrepared can come
                // more than once, for example after every rebuffer.
                if (playWhenReady) {
                    mListener.onPrepared(this);
                }
                mListener.onInfo(this, MediaPlayer.MEDIA_INFO_BUFFERING_END, -1);
                break;
            case ExoPlayer.STATE_ENDED:
                mListener.onCompletion(this);
                break;
        }
        Log.e("onPlayerStateChanged", "playWhenReady:" + playWhenReady + "  playbackState:" + playbackState);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The ExoPlaybackException is dropped; listeners always get what 0, what-extra 0 and a
        // null third argument.
        mListener.onError(this, 0, 0, null);
    }


    /**
     * Kept per instance and written only by the video branch of play.
     */
    private boolean needSeek = false;


    @Override
    public void initPlayerOnResume() {
        // Uses the restart flag from the last video play to decide how the native view restores
        // playback.
        _native.initPlayerOnResume(this, needSeek);

    }

    @Override
    public void releasePlayerOnPause() {
        _native.releasePlayerOnPause(needSeek);

    }
}
