/*
 * Starts and stops a GifDrawable either by a native loop count or by a timer, and tells one
 * listener when playback is done. setGifDrawable swaps in the drawable and attaches a loop
 * listener. startAnimation rewinds to frame 0 and picks a mode: a nonzero loop count is handed to
 * the drawable, otherwise a Timer calls stopAnimation after animationDuration milliseconds. The
 * listener is notified at the end of the last loop in loop mode, and from stopAnimation in timer
 * mode or on any manual stop.
 */
package com.bellanor.iptv.home.homepaike.firstscene.gif;

import com.bellanor.iptv.utils.Log.W4Log;

import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * GifDrawable 动画管理工具类。
 * 可以指定播放时长或播放次数。如果没有指定播放次数，则在播放时长结束后停止。
 */
public class GifDrawableAnimationController {

    private GifDrawable gifDrawable;
    private Timer timer;
    private int animationDuration =1000;//默认动画时间
    private int mLoopCount =0;//默认不开启循环次数
    private AnimationControllerListener mAnimationControllerListener;
    private AnimationListener mGifListener;

    public void startAnimation() {
        if (gifDrawable != null) {
            resetAnimation();
            // Any nonzero count is handed to the drawable, which repeats on its own, and no new
            // timer is started.
            if(mLoopCount!=0){
                gifDrawable.setLoopCount(mLoopCount);
            }else{
                // Cancels a timer left from an earlier start so only one stop is pending; the task
                // then runs on the Timer's own thread, not the UI thread.
                releaseTimer();
                timer=new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        stopAnimation();
                    }
                }, animationDuration);
            }
            gifDrawable.start();
        }
    }
    private void resetAnimation() {
        gifDrawable.stop();
        gifDrawable.seekToFrame(0);
    }
    /**
     * 停止动画并通知监听器
     */
    public void stopAnimation() {
        // Cancelling first keeps a pending timer from calling this method again later.
        releaseTimer();
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
        if(mAnimationControllerListener!=null){
            mAnimationControllerListener.onAnimationCompleted();
        }
    }
    private void releaseTimer(){
        if(timer!=null){
            timer.cancel();
            timer=null;

        }
    }
    /**
     * 设置动画持续时间。只有当loop count为0时有效
     */
    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    /**
     * 设置动画循环次数。 0不开启循环次数，>0才有效
     */
    public void setAnimationLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    /**
     * gifDrawable must not be null. The listener registered by an earlier call is removed first.
     */
    public void setGifDrawable(GifDrawable gifDrawable) {
        if (this.gifDrawable != null && mGifListener != null) {
            this.gifDrawable.removeAnimationListener(mGifListener);
        }
        this.gifDrawable = gifDrawable;
        mGifListener = new AnimationListener() {
            @Override
            public void onAnimationCompleted(int loopNumber) {
                W4Log.e("GifDrawableAnimationController", "loopNumber:" + loopNumber);
                //当监听不为空，并且循环次数回调也达到预设时，调用动画完成。
                if(mAnimationControllerListener!=null){
                    // loopNumber counts from 0, so with mLoopCount 3 the listener fires when
                    // loopNumber is 2, after the third loop.
                    if(loopNumber==mLoopCount-1){
                        mAnimationControllerListener.onAnimationCompleted();
                    }
                }
            }
        };
        gifDrawable.addAnimationListener(mGifListener);
    }
    public void setAnimationControllerListener(AnimationControllerListener animationControllerListener)
    {
        mAnimationControllerListener=animationControllerListener;
    }
    /**
     * 动画监听接口
     */
    public interface AnimationControllerListener{
        void onAnimationCompleted();
    }
}
