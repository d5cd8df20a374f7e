/*
 * Base class for the ad players: it holds the shared playback state and runs two timers on one
 * main-looper Handler, a one-shot timeout armed by start and a repeating tick that subclasses
 * drive through onTick. A host calls setListener, setAdData and loadUrl, then start. loadUrl marks
 * the player active and fires onLoadStart. start resets the count and arms the timeout, so the
 * listener gets onTimeout after showDelay milliseconds unless a subclass cancels it when content
 * appears. pause and resume only stop and restart the tick, and release clears both timers and the
 * loaded and active flags.
 */
package com.cyvenor.ad.view;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.renvivel.Imagework.ImageLoadCallback;
import com.renvivel.Imagework.ImageLoadOptions;
import com.renvivel.Imagework.ImageUtil;
import com.teltenix.ads.api.render.MySimpleDraweeView;
import com.teltenix.model.AdData;
import com.teltenix.model.VASTAd;
import com.teltenix.net.bean.BootDataItem;

public abstract class AbstractAdPlayer implements AdPlayer<AdData> {
    /**
     * Subclasses set this to true once content is on screen; release clears it.
     */
    protected boolean loaded;
    protected boolean active;
    protected MySimpleDraweeView coverImage;
    protected boolean roundedCorners;
    protected boolean circleCrop;
    protected int roundRadius;
    /**
     * Display length in whole counts, set through setMaxCount. ImagePlayer completes when
     * currentCount reaches it, and PreRollVideoPlayer returns it as the duration when it has no
     * video view.
     */
    protected int maxCount;
    protected String adUrl;
    protected AdData adData;
    protected int currentCount;
    protected AdEventListener listener;
    /**
     * ImagePlayer.onTick uses this to count ticks between increments of currentCount.
     */
    protected int tickCount;
    /**
     * Milliseconds that start waits before reporting a timeout; subclasses cancel the timeout with
     * cancelProgress once content is shown.
     */
    protected int showDelay = 5100;
    /**
     * ImagePlayer.buildRequest passes this to the image loader options.
     */
    protected int loadRetries = 2;
    protected String coverUrl;
    protected boolean running = false;
    /**
     * When false, scheduleProgress arms no timeout, so a stalled load never reports onTimeout.
     */
    protected boolean timerEnabled = true;
    // Message 1 reports a load timeout, message 2 drives the progress tick.
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    if (listener != null) {
                        // The timeout is reported with code 206000 and the URL last passed to
                        // loadUrl.
                        listener.onTimeout(206000, adUrl);
                    }

                    break;
                case 2:
                    onTick();
                    break;
            }

        }
    };

    @Override
    public void setListener(AdEventListener adEventListener) {
        this.listener = adEventListener;
    }

    @Override
    public boolean loadUrl(String url) {
        // Only records the URL and resets the flags, and the result is always true; subclasses
        // start the actual load.
        this.adUrl = url;
        this.active = true;
        // running stays false until start, so isRunning separates a loaded player from a started
        // one.
        this.running = false;
        if (this.listener != null) {
            this.listener.onLoadStart();
        }

        return true;

    }

    public void setRoundStyle(boolean roundedCorners, boolean circleCrop, int roundRadius) {
        this.roundedCorners = roundedCorners;
        this.circleCrop = circleCrop;
        this.roundRadius = roundRadius;
    }

    /**
     * Picks the URL from whichever model adData wraps: the current static resource of a VASTAd, or
     * the url field of a BootDataItem. Every other case, including a null adData, gives an empty
     * string.
     */
    public String getResourceUrl() {
        if (adData != null) {
            if (adData.getAd() instanceof VASTAd) {
                if (((VASTAd) adData.getAd()).getCurrentStaticResource() != null) {
                    return ((VASTAd) adData.getAd()).getCurrentStaticResource().getUrl();
                }
            } else if (adData.getAd() instanceof BootDataItem) {
                if (((BootDataItem) adData.getAd()).url != null) {
                    return ((BootDataItem) adData.getAd()).url;
                }
            }
        }

        return "";
    }

    public void setMaxCount(int duration) {
        this.maxCount = duration;
    }

    @Override
    public void start() {
        this.running = true;
        // The count is reset so that a restarted player reports progress from zero.
        this.currentCount = 0;
        this.scheduleProgress();
    }

    public void scheduleProgress() {
        // Although it is named for progress, this queues message 1, the timeout. Each call queues
        // another message, and cancelProgress removes all pending ones.
        if (timerEnabled && handler != null) {
            handler.sendEmptyMessageDelayed(1, showDelay);
        }
    }

    public void cancelProgress() {
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    public void scheduleCheck(long delay) {
        if (handler != null) {
            // Queues a single tick; subclasses re-queue it from onTick to keep it repeating.
            handler.sendEmptyMessageDelayed(2, delay);
        }
    }

    public void cancelCheck() {
        if (handler != null) {
            handler.removeMessages(2);
        }
    }

    public void setAdData(AdData adData) {
        // A null argument is replaced by an empty AdData, so later getAd() calls do not need to
        // null-check adData itself.
        this.adData = adData == null ? new AdData() : adData;
    }

    @Override
    public void pause() {
        // Only the tick stops here; a pending timeout keeps running.
        this.pauseCheck();
    }

    @Override
    public void resume() {
        this.resumeCheck();
    }

    @Override
    public void stop() {
        // Only clears active; queued timeout and tick messages stay queued until release removes
        // them.
        this.active = false;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setTimerEnabled(boolean timerEnabled) {
        this.timerEnabled = timerEnabled;
    }

    public void pauseCheck() {
        this.cancelCheck();
    }

    public void resumeCheck() {
        // Ticking restarts after 500 ms, the same interval the subclasses use between ticks.
        this.scheduleCheck(500L);
    }

    public boolean isRunning() {
        return this.running;
    }

    public void setLoadRetries(int retries) {
        this.loadRetries = retries;
    }

    @Override
    public void release() {
        this.loaded = false;
        this.active = false;
        // Both message types are removed, so neither a timeout nor a tick reaches the listener
        // after release.
        this.cancelProgress();
        this.cancelCheck();
    }

    /**
     * Empty hook; the base player never advances progress by itself.
     */
    protected void onTick() {
    }

    @Override
    public boolean isReady() {
        // The base player never reports ready; ImagePlayer overrides this with its loaded flag.
        return false;
    }

    @Override
    public void setMuted(boolean muted) {
    }

    public int getDuration() {
        return 0;
    }

    public void loadCover() {
        System.out.println("mCoverImage loadCover " + coverUrl);
        // Nothing loads unless both coverImage and a non-empty coverUrl are set. The load
        // callbacks only log, so a failed cover never reaches the listener.
        if (this.coverImage != null
                && !TextUtils.isEmpty(coverUrl)) {
            System.out.println("mCoverImage loadCover loadUri " +  coverImage.getVisibility() + " " +  coverUrl);
            ImageUtil.loadUri(this.coverImage, Uri.parse(coverUrl), ImageLoadOptions.DEFAULT, new ImageLoadCallback() {
                @Override
                public void onSuccess() {
                    System.out.println("mCoverImage onSuccess ");
                }

                @Override
                public void onError() {
                    System.out.println("mCoverImage onError ");
                }
            });


        }
    }
}
