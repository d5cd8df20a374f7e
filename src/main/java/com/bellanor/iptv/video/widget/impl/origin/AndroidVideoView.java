/*
 * Wraps the platform android.widget.VideoView behind the VideoViewImpl contract: playback commands
 * are forwarded to the wrapped view, and its MediaPlayer callbacks are relayed to mListener. init
 * and checkTransformer switch between a video transformer and a radio transformer, releasing the
 * other one, showing or destroying drag layouts through HomeConfig, and recording currentPlayType.
 * handlePlaying sets the source, starts playback and, for video opened from history, seeks to a
 * stored progress. Positions and durations are exposed in whole seconds while the wrapped view
 * works in milliseconds. Video width and height are cached when the player reports it is prepared.
 */
package com.bellanor.iptv.video.widget.impl.origin;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.VideoView;

import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.video.transformer.TransformerFactory;
import com.bellanor.iptv.video.widget.VideoPlayerBaseListener;
import com.bellanor.iptv.video.widget.impl.VideoViewImpl;

public class AndroidVideoView extends VideoViewImpl implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener {
    public static final String TAG = "AndroidVideoView";
    /**
     * The platform view that does the decoding and drawing; getNative hands it out, and every
     * playback call delegates to it.
     */
    private VideoView _native;
    private boolean isCompletedCalledBack = true;
    private int bufferPercent = 0;
    /**
     * Width and height stay 0 until onPrepared copies them from the MediaPlayer, and getVideoWidth
     * and getVideoHeight read only these fields.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    private Context mContext;

    public AndroidVideoView(Context context) {
        super(context);
        this.mContext = context;
        _native = new VideoView(context);
        setSelfListeners();
    }

    public AndroidVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        _native = new VideoView(context, attrs);
        setSelfListeners();
    }

    public AndroidVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        _native = new VideoView(context, attrs, defStyleAttr);
        setSelfListeners();
    }

    /**
     * Registers this object for completion, error and prepared callbacks on the wrapped view, so
     * the onXxx methods below can forward them to mListener.
     */
    private void setSelfListeners() {
        _native.setOnCompletionListener(this);
        _native.setOnErrorListener(this);
        _native.setOnPreparedListener(this);
        // The info listener is only attached when SDK_INT is above 17, so on API 17 and below
        // onInfo is not called through this registration.
        if (Build.VERSION.SDK_INT>17) {
            _native.setOnInfoListener(this);
        }
    }

    @Override
    public void setDecodeMode(int decodeMode) {

    }

    @Override
    public void init(int playType, VideoPlayerBaseListener listener) {
        // playType 0 selects video and 1 selects radio. Any other value creates no transformer but
        // still overwrites currentPlayType.
        switch (playType) {
            case 0: // video
                // The transformer field is replaced on every call. The opposite mode's transformer
                // is released before the new one is initialised, so only one mode's UI is set up
                // at a time.
                mVideoPlayerTransformer= TransformerFactory.getTransformer(playType,listener);
                if (mRadioPlayerTransformer != null) {
                    mRadioPlayerTransformer.release();
                }
                mVideoPlayerTransformer.init();
                break;
            case 1: // radio
                // For radio, the radio drag layout is shown and the video drag layout destroyed
                // around creating and initialising the radio transformer.
                HomeConfig.getInstance().getRadioDragLayout().show();
                mRadioPlayerTransformer=TransformerFactory.getTransformer(playType,listener);
                if (mVideoPlayerTransformer != null) {
                    mVideoPlayerTransformer.release();
                }
                HomeConfig.getInstance().getmVideoPlayerDragLayout().destroy();
                mRadioPlayerTransformer.init();
                break;
            default:
                break;
        }
        currentPlayType = playType;
    }

    @Override
    public void onPrePared() {

    }

    @Override
    public View getNative() {
        return _native;
    }

    @Override
    public boolean checkTransformer(int playType) {
        // Returns false with no side effects when the requested mode is already active, so true
        // means a switch happened. For example, with currentPlayType 0 and a call with 1, the
        // video transformer is released, the video layout destroyed, the radio transformer
        // initialised, the radio layout shown, and true returned.
        if (this.currentPlayType == playType) {
            return false;
        }
        switch (playType) {
            case 0: // video
                if (mRadioPlayerTransformer != null) {
                    mRadioPlayerTransformer.release();
                }
                // Only transformers already created by init are re-initialised; if one is null,
                // its layout change is skipped, but currentPlayType still changes.
                if (mVideoPlayerTransformer != null) {
                    mVideoPlayerTransformer.init();
                    HomeConfig.getInstance().getRadioDragLayout().closeToRight();
                }
                break;
            case 1: // radio
                if (mVideoPlayerTransformer != null) {
                    mVideoPlayerTransformer.release();
                    HomeConfig.getInstance().getmVideoPlayerDragLayout().destroy();
                }
                if (mRadioPlayerTransformer != null) {
                    mRadioPlayerTransformer.init();
                    HomeConfig.getInstance().getRadioDragLayout().show();
                }
                break;
            default:
                break;
        }
        currentPlayType = playType;
        return true;

    }

    @Override
    public void handlePlaying(int playType, String playUrl, boolean fromHistory, boolean fromStart) {
        Log.d("视频播放", "handlePlaying: AndroidVideoView");
        // The URL goes to setVideoPath, which also records it in currentPlayUrl, before start is
        // called.
        setVideoPath(playUrl);
        W4Log.i("Oskar", "type : " + playType + "From Start and complete : " + playUrl);
        if (playType == 0) {
            start();
            // History resume applies only to video and only when the content provider's video type
            // is not 2; the stored progress goes through seekTo, which reads it as seconds.
            if (fromHistory && HomeConfig.getInstance().getTvMain().fullScreenCenter.getContentProvider().getVideoType() != 2) {
                seekTo(HomeConfig.getInstance().getTvMain().fullScreenCenter.getProgressFromDB());
            }
        } else if (playType == 1) {
            start();
            // For radio, the onPrePared hook runs right after start; in this class it does
            // nothing.
            onPrePared();
        }
    }

    @Override
    public void notifyCompletion() {
        isCompletedCalledBack = true;
    }

    @Override
    public int getBufferPercentage() {
        // Reads the wrapped view's own percentage rather than the bufferPercent field set in
        // onBufferingUpdate.
        return _native.getBufferPercentage();
    }

    @Override
    public void setKeepScreenOn(boolean keep) {
        _native.setKeepScreenOn(keep);
    }

    @Override
    public boolean isPlaying() {
        return _native.isPlaying();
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
        _native.resume();
        if (mListener != null) {
            mListener.onResume();
        }
    }


    @Override
    public long getCurrentPosition() {
        // Integer division truncates the native milliseconds to whole seconds, so 12,999 ms reads
        // as 12.
        return _native.getCurrentPosition()/1000;
    }

    @Override
    public void seekTo(double msec) {
        // The argument is in seconds and is scaled before the cast, so 12.7 seeks to 12,700 ms.
        _native.seekTo((int)(msec*1000));
    }


    @Override
    public void start() {
        _native.start();
    }

    @Override
    public void stopPlayback() {
        // mListener is told onStop only after the wrapped view has stopped.
        _native.stopPlayback();
        if (mListener != null) {
            mListener.onStop();
        }
    }

    @Override
    public void releaseVideoView() {

    }

    @Override
    public void setVideoPath(String currentPlayUrl) {
        this.currentPlayUrl=currentPlayUrl;
        _native.setVideoPath(currentPlayUrl);
    }


    @Override
    public void clearCacheItem() {

    }

    @Override
    public long getDuration() {
        // Same millisecond-to-second truncation as getCurrentPosition: 90,500 ms becomes 90, and
        // -1 becomes 0 because Java division rounds toward zero.
        return _native.getDuration()/1000;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public double getVideoAspectRatio() {
        // Always returns 0; width and height are the only size data this class provides.
        return 0;
    }

    @Override
    public void suspend() {
        _native.suspend();

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        W4Log.i(TAG, "native onBufferingUpdate() called");
        // The percentage is stored in bufferPercent and forwarded as onPlayingBufferCache.
        this.bufferPercent = percent;
        if (mListener != null) {
            mListener.onPlayingBufferCache(this, percent);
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
            // The listener's answer is returned to the player as whether the error was handled;
            // without a listener, false leaves it unhandled.
            return mListener.onError(this, what, extra, null);
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        W4Log.i(TAG, "native onInfo() called");
        if (mListener != null) {
            return mListener.onInfo(this, what, extra);
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        W4Log.i(TAG, "native onPrepared() called");
        // The sizes are captured here because the size getters read only these fields.
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        if (mListener != null) {
            mListener.onPrepared(this);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        W4Log.i(TAG, "native onSeekComplete() called");
        if (mListener != null) {
            mListener.onSeekComplete(this);
        }
    }

    @Override
    public void onPlayerError() {

    }


}
