/*
 * Abstract base for ad creatives that sit in a parent view. Subclasses build their view in
 * createView, and showView stores it and posts a show message. A Timer sends its first tick after
 * 500 ms and then one each second. Each tick either posts a tick message or, once maxTicks is
 * reached, calls finish, which posts an end message, resets state and tells the listener the
 * creative closed. Pause and resume switch the NONE/PAUSED/STANDBY/PLAYING state and cancel or
 * restart the timer.
 */
package com.teltenix.platform.view.ViewGroup.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.renvivel.mgutil.SourceKitLogger;
import com.teltenix.model.AdItem;
import com.teltenix.model.VASTAd;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public abstract class CreativeWidget<T extends CreativeParams> {
    /**
     * 父view
     */
    protected ViewGroup parentView;

    /**
     * 上下文
     */
    protected Context context;
    /**
     * 广告数据
     */
    protected T data;
    /**
     * VAST广告数据
     */
    protected VASTAd vastAd;

    /**
     * 需要展示的广告view
     */
    protected View view;
    protected CreativeWidgetShadow shadowView;
    /**
     * 广告素材数据
     */
    protected AdItem adModel;
    /**
     * Messages are only sent when a handler is set. Each send swallows failures, so a missing or
     * dead target never breaks the caller.
     */
    private Handler handler;
    /**
     * tickCount counts ticks since the last reset; onTick ends the creative once it reaches
     * maxTicks.
     */
    private int maxTicks;
    private int tickCount;
    private Timer timer;
    /**
     * Written by finish, which can run on the timer thread through onTick, hence volatile.
     */
    private volatile boolean finished;
    protected void sendEndMessage() {
        if (handler != null) {
            try {
                handler.sendEmptyMessage(45832);

            } catch (Exception e) {

            }
        }
    }

    /**
     * 开启定时器
     */
    protected synchronized void startTimer() {
        // Any earlier timer is cancelled first so only one tick task runs. A cancelled Timer
        // cannot be scheduled again, so each start makes a new one.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        timer = new Timer("mgmiad");
        TickTask task = new TickTask(this);
        // First tick after 500 ms, then every 1000 ms on the timer's own thread. For example,
        // maxTicks 5 finishes about 4.5 s after the start.
        timer.schedule(task, 500, 1000);
    }

    /**
     * 停止定时器
     */
    protected synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * 取消定时器
     */
    protected synchronized void cancelTimer() {
        // pauseCreative goes through this method while reset uses stopTimer. A subclass that
        // overrides only this one, as MotionWidget does, changes pause behaviour without touching
        // reset.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * 定时回调
     */
    private void onTick() {
        // Runs on the timer thread and is not synchronized. For example, with maxTicks 3 the first
        // two ticks post tick messages and the third calls finish instead.
        tickCount++;
        if (tickCount >= maxTicks) {
            finish();
        } else {
            sendTickMessage();
        }
    }

    private static class TickTask extends TimerTask {
        /**
         * Held weakly so a scheduled task does not keep the widget reachable; once the widget is
         * collected, ticks do nothing.
         */
        private WeakReference<CreativeWidget> widgetRef;

        public TickTask(CreativeWidget widget) {
            this.widgetRef = new WeakReference<CreativeWidget>(widget);
        }

        @Override
        public void run() {
            if (widgetRef == null)
                return;

            CreativeWidget widget = widgetRef.get();
            if (widget != null) {
                widget.onTick();
            }
        }
    }

    /**
     * 发送定时消息
     */
    private void sendTickMessage() {
        if (handler != null) {
            try {
                handler.sendEmptyMessage(45831);

            } catch (Exception e) {

            }
        }
    }

    protected void sendShowMessage() {
        if (handler != null) {
            try {
                handler.sendEmptyMessage(45833);

            } catch (Exception e) {

            }
        }
    }


    /**
     * 创建view,子类实现.
     *
     * @param data 广告数据
     */
    protected abstract View createView(T data);

    protected void onPrepare() {

    }

    /**
     * 暂停创意
     */
    public void pauseCreative() {
        SourceKitLogger.d(TAG, "pauseCreative");
        // Only state and timer change here; tickCount is kept, so a resume continues the same
        // count.
        state = PAUSED;
        cancelTimer();
    }

    /**
     * 恢复创意
     */
    public void resumeCreative() {
        SourceKitLogger.d(TAG, "resumeCreative");
        // The new timer starts again with a 500 ms delay, and ticks carry on from the saved
        // tickCount.
        state = PLAYING;
        startTimer();
    }

    protected View showAllView() {
        SourceKitLogger.d(TAG, "showAllView");
        return createView(data);
    }

    /**
     * Stops ticking, clears the count and returns to NONE, so a later startTimer begins a full
     * run.
     */
    protected void reset() {
        SourceKitLogger.d(TAG, "reset");
        stopTimer();
        tickCount = 0;
        state = NONE;
    }

    public void finish() {
        finished = true;
        if (handler != null) {
            // Queued tick messages are dropped first so none arrive after the end message.
            handler.removeMessages(45831);
        }

        if (handler != null) {
            try {
                handler.sendEmptyMessage(45832);

            } catch (Exception e) {

            }
        }

        // reset runs before the close callback, so listeners already see isPlaying and isActive as
        // false.
        reset();
        notifyClose();
    }

    /**
     * 视图横屏处理
     */
    public void onLandscape() {
        SourceKitLogger.d(TAG, "onLandScape");
    }

    /**
     * 视图竖屏处理
     */
    public void onPortrait() {
        SourceKitLogger.d(TAG, "onPort");
    }

    /**
     * 显示创意
     */
    public void showView() {
        // createView's result is stored even when null, and the show message is posted either way.
        view = showAllView();
        sendShowMessage();
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return state == PLAYING;
    }

    /**
     * 是否已暂停
     */
    public boolean isPaused() {
        return state == PAUSED;
    }

    /**
     * 是否有活动的
     */
    public boolean isActive() {
        // STANDBY counts as active though not playing; NONE, the default, is the only inactive
        // state.
        return state == PLAYING || state == PAUSED || state == STANDBY;
    }

    // 创意状态
    private static final int NONE = 0;
    private static final int PAUSED = 1;
    private static final int STANDBY = 2;
    private static final int PLAYING = 3;
    /**
     * Starts at NONE (0) and changes on pause, resume and reset.
     */
    private int state;

    private static final String TAG = "CreativeWidget";

    //创意被显示
    protected void notifyShow() {
        // Each notify method does nothing without a listener, and otherwise passes this widget's
        // params.
        if (listener != null) {
            listener.onShow(data);
        }
    }

    //创意被隐藏
    protected void notifyHide() {
        if (listener != null) {
            listener.onHide(data);
        }
    }

    //创意被关闭
    protected void notifyClose() {
        if (listener != null) {
            listener.onClose(data);
        }
    }

    //创意已就绪
    protected void notifyReady() {
        if (listener != null) {
            listener.onReady(data);
        }
    }

    //创意全屏状态通知
    protected void notifyFullScreen(boolean full) {
        if (listener != null) {
            listener.onFullScreen(full);
        }
    }

    // 回调
    private CreativeWidgetListener<T> listener;

    /**
     * Every method is empty, so a subclass overrides only the events it needs.
     */
    public static class CreativeWidgetListener<T extends CreativeParams> {
        public void onShow(T data) {
        }

        public void onHide(T data) {
        }

        public void onClose(T data) {

        }

        public void onReady(T data) {
        }

        public void onFullScreen(boolean full) {

        }
    }

}
