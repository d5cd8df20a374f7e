/*
 * Adapts a Vitamio VideoView (io.vov.vitamio) to the VideoViewImpl contract. Playback commands are
 * delegated to it, and all six of its player callbacks are relayed to mListener. init builds the
 * video or radio transformer and records currentPlayType, which releaseVideoView later uses to
 * detach the matching transformer. handlePlaying routes to a private play method that sets the
 * source, requests focus, optionally seeks to stored progress and starts, printing and swallowing
 * any exception. suspend releases the native player and clears every listener, including
 * mListener, so no callbacks or notifications follow it. Several state queries catch exceptions
 * and fall back to false.
 */
package com.bellanor.iptv.video.widget.impl.vitamio;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.video.transformer.TransformerFactory;
import com.bellanor.iptv.video.widget.VideoPlayerBaseListener;
import com.bellanor.iptv.video.widget.impl.VideoViewImpl;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

public class VitamioVideoView extends VideoViewImpl implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener {

    public static final String TAG = "VitamioVideoView";

    /**
     * The Vitamio view that does the decoding; getNative returns it, and every playback call
     * delegates to it.
     */
    private VideoView _native;
    private boolean isCompletedCalledBack = true;
    private int bufferPercent = 100;
    private Context mContext;

    public VitamioVideoView(Context context) {
        super(context);
        this.mContext = context;
        _native = new VideoView(context);
        setSelfListeners();
    }

    public VitamioVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        _native = new VideoView(context, attrs);
        setSelfListeners();
    }

    public VitamioVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        _native = new VideoView(context, attrs, defStyleAttr);
        setSelfListeners();
    }

    /**
     * Registers all six callbacks; suspend clears exactly these six again.
     */
    private void setSelfListeners() {
        _native.setOnCompletionListener(this);
        _native.setOnErrorListener(this);
        _native.setOnPreparedListener(this);
        _native.setOnBufferingUpdateListener(this);
        _native.setOnInfoListener(this);
        _native.setOnSeekCompleteListener(this);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percentage is stored in the base-class field bufferUsage and relayed as
        // onBufferUsageUpdated.
        this.bufferUsage = percent;
        if (mListener != null) {
            mListener.onBufferUsageUpdated(this, percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        W4Log.i(TAG, "native onCompletion() called");
        if (mListener != null) {
            mListener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        W4Log.i(TAG, "native onError() called");
        if (mListener != null) {
            return mListener.onError(this, what, extra, null);
        }
        // With no listener this returns true, which reports the error to the player as handled.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        W4Log.i(TAG, "native onInfo() called");
        if (mListener != null) {
            return mListener.onInfo(this, what, extra);
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        W4Log.i(TAG, "native onPrepared() called");
        // Playback speed is reset to normal on every prepare, so a rate set for earlier media does
        // not carry over.
        mp.setPlaybackSpeed(1.0f);
        if (mListener != null) {
            mListener.onPrepared(this);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        W4Log.i(TAG, "native onSeekComplete() called");
        if (mListener != null) {
            mListener.onSeekComplete(this);
        }
    }

    @Override
    public void clearCacheItem() {



    }

    @Override
    public void init(int playType, VideoPlayerBaseListener listener) {
        // playType 0 selects video and 1 selects radio; other values create nothing but still
        // overwrite currentPlayType. The opposite mode's transformer is released before the new
        // one is initialised. For radio, the video drag layout is closed rather than destroyed.
        switch (playType) {
            case 0: // video
                mVideoPlayerTransformer= TransformerFactory.getTransformer(playType,listener);
                if (mRadioPlayerTransformer != null) {
                    mRadioPlayerTransformer.release();
                }
                mVideoPlayerTransformer.init();
                break;
            case 1: // radio
                HomeConfig.getInstance().getRadioDragLayout().show();
                mRadioPlayerTransformer=TransformerFactory.getTransformer(playType,listener);
                if (mVideoPlayerTransformer != null) {
                    mVideoPlayerTransformer.release();
                }
                HomeConfig.getInstance().getmVideoPlayerDragLayout().close();
                mRadioPlayerTransformer.init();
                break;
            default:
                break;
        }
        currentPlayType = playType;
    }

    @Override
    public void setDecodeMode(int decodeMode) {
    }

    @Override
    public View getNative() {
        return _native;
    }

    @Override
    public boolean checkTransformer(int playType) {
        // Neither reads nor updates currentPlayType, and always returns true. Switching to video
        // releases the radio main view's player and slides the radio layout right. Switching to
        // radio stops the full-screen center's video view, which is reached through HomeConfig
        // rather than this instance, then closes the video layout and shows the radio layout.
        switch (playType) {
            case 0: // video
                HomeConfig.getInstance().getRadioMainView().releasePlayer();
                HomeConfig.getInstance().getRadioDragLayout().closeToRight();
                break;
            case 1: // radio
                HomeConfig.getInstance().getTvMain().fullScreenCenter.getVideoView().stopPlayback();
                HomeConfig.getInstance().getmVideoPlayerDragLayout().close();
                HomeConfig.getInstance().getRadioDragLayout().show();
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void releaseVideoView() {

        // The transformer to detach is chosen by the currentPlayType recorded in init; its UI is
        // removed before its listener. Other values do nothing, and the transformer fields keep
        // their references.
        switch (currentPlayType) {
            case 0: // video
                if (mVideoPlayerTransformer != null) {
                    mVideoPlayerTransformer.removeUI();
                    mVideoPlayerTransformer.removeListener();
                }
                break;
            case 1: // radio
                if (mRadioPlayerTransformer != null) {
                    mRadioPlayerTransformer.removeUI();
                    mRadioPlayerTransformer.removeListener();
                }
                break;
            default:
                break;
        }


    }

    @Override
    public void onPrePared() {

    }

    @Override
    public void handlePlaying(int playType, String playUrl, boolean fromHistory, boolean fromStart) {
        Log.d("视频播放", "handlePlaying: VitamioVideoView");
        // fromStart is not passed on; play always receives false and does not read that argument.
        play(playType, playUrl, fromHistory, false);

    }

    private void play(int type, String playUrl, boolean fromHistory, boolean fromStart) {
        // The whole sequence is wrapped so that an exception from setting the path, focusing,
        // seeking or starting is printed and swallowed; the caller gets no signal of failure.
        try {

            W4Log.i(TAG, "type : " + type + ", From Start and complete : " + playUrl);
            switch (type) {
                case 0: // video
                    W4Log.i(TAG, "Playing Video");
                    setVideoPath(playUrl);
                    _native.requestFocus();
                    W4Log.i(TAG, "Playing Video 111");
                    // For video, the seek is issued before start, and the stored progress is in
                    // seconds: 95.5 seeks to 95,500 ms.
                    if (fromHistory) {
                        seekTo(HomeConfig.getInstance().getTvMain().fullScreenCenter.getProgressFromDB());
                    }
                    start();
                    break;
                case 1: // radio
                    // For radio, the empty onPrePared hook runs before the path is set, and there
                    // is no history seek.
                    onPrePared();
                    W4Log.i(TAG, "Playing radio");
                    setVideoPath(playUrl);
                    _native.requestFocus();
                    start();
                    break;
                default:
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
    public int getBufferPercentage() {
        return _native.getBufferPercentage();
    }


    @Override
    public void setKeepScreenOn(boolean keep) {
        _native.setKeepScreenOn(keep);
    }

    @Override
    public boolean isPlaying() {
        try {
            // Any exception from the native query is logged and reported as not playing.
            return _native.isPlaying();
        } catch (Exception e) {
            W4Log.d(TAG, "native isPlaying exception");
        }
        return false;
    }

    @Override
    public void initPlayerOnResume() {
    }

    @Override
    public void releasePlayerOnPause() {

    }

    @Override
    public void pause() {
        _native.pause();

        if (mListener != null) {
            mListener.onPause();
        }
    }

    @Override
    public void resume() {
        // Resuming calls start on the native view, which continues from the current position, and
        // then notifies onResume.
        _native.start();

        if (mListener != null) {
            mListener.onResume();
        }
    }

    @Override
    public long getCurrentPosition() {
        // Integer division truncates native milliseconds to whole seconds, so 12,999 ms reads as
        // 12; getDuration does the same.
        return _native.getCurrentPosition()/1000;
    }

    @Override
    public void seekTo(double msec) {
        // The argument is in seconds and is scaled before the cast, so 12.7 seeks to 12,700 ms.
        // The long result avoids int overflow for large second values.
        _native.seekTo((long) (msec*1000));
    }

    @Override
    public void start() {
        _native.start();
    }

    @Override
    public void stopPlayback() {
        // If stopPlayback throws, onStop is skipped because it follows in the same try, and only
        // an error is logged.
        try {
            W4Log.d(TAG, "native stopPlayback");
            _native.stopPlayback();
            if (mListener != null) {
                mListener.onStop();
            }
        } catch (Exception e) {
            W4Log.e(TAG, "stopPlayback exception");
        }
    }

    @Override
    public void setVideoPath(String currentPlayUrl) {
        this.currentPlayUrl=currentPlayUrl;
        _native.setVideoPath(currentPlayUrl);
    }

    @Override
    public long getDuration() {
        return _native.getDuration()/1000;
    }

    @Override
    public int getVideoWidth() {
        // Size and aspect ratio are read live from the native view rather than cached.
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
    public boolean isBuffering() {
        // An IllegalStateException is logged as the view not being prepared; any other exception
        // is printed. Both cases return false.
        try {
            return _native.isBuffering();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            W4Log.e("Oskar", "videoview not prepared ready");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void suspend() {
        try {
            // The native player is released first. If release throws, the listeners below stay
            // registered, because clearing them follows in the same try. After success, mListener
            // is null, so pause, resume and stopPlayback no longer notify anyone.
            _native.release(true);
            _native.setOnCompletionListener(null);
            _native.setOnErrorListener(null);
            _native.setOnPreparedListener(null);
            _native.setOnBufferingUpdateListener(null);
            _native.setOnInfoListener(null);
            _native.setOnSeekCompleteListener(null);
            mListener = null;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayerError() {

    }



}
