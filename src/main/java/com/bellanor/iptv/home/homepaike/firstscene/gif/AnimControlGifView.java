/*
 * Plays a GIF from a URL, a ready GifDrawable or a resource id and hands it to a
 * GifDrawableAnimationController, which stops it after a set number of loops or a set time. Once a
 * drawable exists, the URL, drawable and resource variants all lead into the no-argument play().
 * That method copies the view's stored loop count, duration and listener into the controller
 * before starting, so the setters must be called before playing. The URL path downloads through a
 * task on an executor and builds the drawable from the returned bytes. release() shuts the loader
 * down and recycles the drawable.
 */
package com.bellanor.iptv.home.homepaike.firstscene.gif;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.bellanor.iptv.utils.Log.W4Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 控制GIF的动画的播放次数
 */
public class AnimControlGifView extends GifImageView {

    /**
     * Static, so one executor is shared by every instance; each URL play shuts down whichever
     * executor was made last, then creates a new single-thread one.
     */
    private static ExecutorService mExecutorService;
    private final GifDrawableAnimationController mController = new GifDrawableAnimationController();
    public GifDrawable gifDrawable;
    private String Tag = "AnimControlGifView";
    /**
     * Both start at 0 and play() always copies them into the controller; with the loop count at 0
     * the controller stops the GIF after mDuration ms, so a duration of 0 replaces the
     * controller's own default.
     */
    private int mDuration;
    private int mLoopCount;
    private GifDrawableAnimationController.AnimationControllerListener mAnimationControllerListener;

    public AnimControlGifView(Context context) {
        super(context);
    }

    public AnimControlGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimControlGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void play(String gifUrl) {
        if (mExecutorService != null) {
            mExecutorService.shutdown();
        }
        mExecutorService = Executors.newSingleThreadExecutor();
        mExecutorService.submit(new GifLoadTask(new GifLoadTask.OnGifDownloadListener() {
            @Override
            public void onGifDownloaded(ByteBuffer bytes) {
                try {
                    gifDrawable = new GifDrawable(bytes);
                    // play() runs before setImageDrawable, so the controller starts the drawable
                    // before the view shows it; both steps run on the view's handler 500 ms after
                    // the bytes are decoded.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            play();

                            W4Log.e(Tag, gifDrawable + "");
                            setImageDrawable(gifDrawable);

                        }
                    }, 500L);

                } catch (IOException e) {
                    e.printStackTrace();
                    W4Log.e(Tag, "IOException:" + getDrawable());
                }
            }

            @Override
            public void onDownloadFailed(final ExecutionException e) {
            }
        }, gifUrl));
    }

    public void play(GifDrawable drawable) {
        gifDrawable = drawable;
        setImageDrawable(gifDrawable);
        play();
    }

    public void play(Resources resources, int invalidateView) {

        try {
            gifDrawable = new GifDrawable(resources, invalidateView);
            setImageDrawable(gifDrawable);
            play();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void play() {
        // Falls back to a GifDrawable already set on the view when no play variant has stored one.
        if (gifDrawable == null && getDrawable() != null && getDrawable() instanceof GifDrawable) {
            gifDrawable = (GifDrawable) getDrawable();
        }
        if (gifDrawable != null) {
            W4Log.e(Tag, "play");
            mController.setAnimationControllerListener(mAnimationControllerListener);
            mController.setGifDrawable(gifDrawable);
            mController.setAnimationLoopCount(mLoopCount);
            mController.setAnimationDuration(mDuration);
            mController.startAnimation();
            // Clicking toggles: stop while playing, otherwise play the current GIF
            // again.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (gifDrawable.isPlaying()) {
                        stop();
                    } else {
                        play();
                    }
                }
            });
        }
    }

    public void stop() {
        mController.stopAnimation();
    }

    /**
     * Stops pending downloads with shutdownNow and frees the drawable; because the executor is
     * static, this also stops a load started by another instance.
     */
    public void release() {
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }

        if (gifDrawable != null) {
            gifDrawable.recycle();
        }
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    public void setAnimationControllerListener(GifDrawableAnimationController.AnimationControllerListener animationControllerListener) {
        mAnimationControllerListener = animationControllerListener;
    }


}
