/*
 * Shows a seconds countdown overlay on a root view and calls the subclass's onCountdownFinished
 * when it runs out. start adds the inflated view on the UI thread and schedules a Timer task:
 * first tick after half a second, then one each second. Each tick runs on the timer thread, lowers
 * remainingSec and posts message 301 to a main-looper handler, which redraws the text. The task
 * and the handler hold this object only weakly. A tick acts only while its task is the current
 * countDownTask, so a task left over from a replaced timer does nothing. The context must be an
 * Activity, since UI work is posted through runOnUiThread.
 */
package com.teltenix.ads.api.countdown;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvivel.mgutil.SourceKitLogger;
import com.renvivel.mgutil.DensityUtil2;
import com.renvivel.mgutil.ThreadUtil;
import com.renvivel.mgutil.ViewUtil;
import com.teltenix.R;
import com.teltenix.ads.api.AdPlayerAdapter;
import com.teltenix.ads.api.render.AdWidgetInfo;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告前片头倒计时
 */

public abstract class MidVideoCountDownView {

    /**
     * Volatile because the timer thread writes it and the main thread reads it in updateCountdown.
     */
    private volatile long remainingSec = 0;
    private Context context;

    /**
     * Gates adding, removing and redrawing the view. The constructor sets it true and setShown
     * changes it.
     */
    private boolean shown = false;
    /**
     * While true, start returns at once. stop and the final tick clear it.
     */
    private boolean running = false;

    private ViewGroup rootView = null;
    private View countDownView = null;
    private TextView countDownText;

    private Timer countDownTimer;

    /**
     * Marks the current task; CountDownTask.run compares itself with it under the owner's lock.
     */
    private TimerTask countDownTask;

    /**
     * Bound to the main looper, so updateCountdown runs on the UI thread whichever thread sends
     * the message.
     */
    private Handler handler = new CountDownHandler(
            Looper.getMainLooper(), this);

    private AdPlayerAdapter listener;

    public String adWidgetId;

    private static class CountDownTask extends TimerTask {
        private WeakReference<MidVideoCountDownView> ownerRef;

        public CountDownTask(MidVideoCountDownView owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            if (ownerRef == null) {
                return;
            }
            MidVideoCountDownView owner = ownerRef.get();
            if (owner != null) {
                // Same monitor as the synchronized start, stopSafely and restartTimer, so a tick
                // cannot interleave with swapping the timer. The nested stopSafely call is allowed
                // because the lock is reentrant.
                synchronized (owner) {
                    if (owner.countDownTask == this) {
                        owner.onTick();
                    }
                }
            }
        }
    }

    public MidVideoCountDownView(Context context, ViewGroup rootView, String widgetId) {
        this.rootView = rootView;
        this.context = context;
        adWidgetId = widgetId;
        // Inflated without a parent; start attaches it with its own layout params.
        countDownView = LayoutInflater.from(context).inflate(R.layout.mgmi_pacth_ad_prepare_layout, null);
        countDownText = (TextView) countDownView.findViewById(R.id.prepare_ad_countdown);

        running = false;
        shown = true;
    }

    public void setAdListener(AdPlayerAdapter listener) {
        this.listener = listener;
    }

    public abstract void onCountdownFinished();

    /**
     * Runs on the timer thread. The decrement happens here; updateCountdown on the main thread only
     * shows the value. For start(3): the tick at 0.5
     * s shows 3, 1.5 s shows 2, 2.5 s shows 1, and the tick at 3.5 s sees 0 and finishes.
     */
    private void onTick() {
        // The timer is cancelled from its own thread here, while the view removal and the finish
        // callback are posted to the UI thread.
        if (remainingSec <= 0) {
            running = false;
            stopSafely();
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rootView != null && countDownView != null) {
                        if (shown) {
                            // Removed only when shown, matching start, which adds it only when
                            // shown.
                            ViewUtil.removeView(rootView, countDownView);
                        }
                    }
                    onCountdownFinished();
                }
            });
        } else {
            remainingSec--;
            handler.sendEmptyMessage(301);
        }
    }

    /**
     * @param totalSec 设置倒计时时间为多少秒
     */
    public synchronized void start(int totalSec) {
        // A second start during a count neither resets remainingSec nor adds a second timer.
        if (running) {
            return;
        }
        SourceKitLogger.d("MidVideoCountDownView", "MidVideoCountDownView start");
        running = true;
        remainingSec = totalSec;
        final FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        // Places the overlay 10 dp in from the right and top edges.
        layoutParams.rightMargin = layoutParams.topMargin = DensityUtil2.dip2px(context, 10.0F);
        // Shows the full total at once, before the first tick.
        countDownText.setText(String.valueOf(remainingSec));
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shown) {
                    ViewUtil.removeView(rootView, countDownView);
                    ViewUtil.addView(rootView, countDownView, layoutParams);
                }
            }
        });

        // Drops any previous timer so at most one schedule is live.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.purge();
            countDownTimer = null;
        }
        countDownTimer = new Timer("mgmiad");
        TimerTask task = new CountDownTask(this);
        countDownTask = task;
        // 500 ms initial delay, then 1000 ms period.
        countDownTimer.schedule(task, 500, 1000);
        if (listener != null) {
            // Tells the adapter the countdown began, identified by the widget id.
            listener.onAdListener(AdPlayerAdapter.AdEvent.AD_COUNTDOWN_NOTIFY, new AdWidgetInfo(adWidgetId));
        }
    }

    /**
     * 隐藏倒计时View
     */
    public void hide() {
        if (countDownView != null) {
            countDownView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示倒计时
     */
    public void show() {
        if (countDownView != null) {
            countDownView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike stopSafely, clears running, so a later start is accepted. remainingSec is left as it
     * is.
     */
    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.purge();
            countDownTimer = null;
        }
        running = false;
        handler.removeMessages(301);
    }

    /**
     * Leaves running untouched and swallows any error. onTick calls it after clearing running
     * itself.
     */
    public synchronized void stopSafely() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.purge();
                countDownTimer = null;
            }
            handler.removeMessages(301);
        } catch (Throwable ex) {
        }
    }

    public void hideInBackground() {
        try {
            // The visibility change is posted through ThreadUtil rather than set directly.
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtil.setVisibility(countDownView, View.GONE);
                }
            });
        } catch (Throwable ex) {
        }
    }

    /**
     * Counting resumes from the current remainingSec. running, the view and the listener are not
     * touched.
     */
    public synchronized void restartTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.purge();
            countDownTimer = null;
        }
        countDownTimer = new Timer("mgmiad");
        TimerTask task = new CountDownTask(this);
        countDownTask = task;
        countDownTimer.schedule(task, 500, 1000);
    }

    public boolean isRunning() {
        return running;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    private static class CountDownHandler extends Handler {
        WeakReference<MidVideoCountDownView> ownerRef;

        public CountDownHandler(Looper looper, MidVideoCountDownView owner) {
            super(looper);
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ignores every message other than 301, and any message that arrives after the owner
            // has been collected.
            if (ownerRef != null && ownerRef.get() != null && msg.what == 301) {
                ownerRef.get().updateCountdown();
            }
        }
    }

    /**
     * Runs on the main thread. The decrement happens on the timer thread even when hidden, so the
     * count keeps going while not shown.
     */
    private void updateCountdown() {
        if (shown) {
            context.getResources().getString(R.string.mgmi_ad_mid_wait);
            // Adds one because onTick lowers the value before posting. With start(3), the first
            // tick sets 2 and the text reads 3.
            countDownText.setText(String.valueOf(remainingSec + 1));
        }
    }
}
