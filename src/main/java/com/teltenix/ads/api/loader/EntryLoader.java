/*
 * Handles the corner ad of one video-widget point. load requests the point's ads once through a
 * new BaseLoader and keeps the first float ad. A point that needs no prefetch is shown at once;
 * otherwise onClock shows it when the content reaches the point's pts. render lays a CornerAd with
 * a FloatView over the content, and onContentProgress moves it and notices when the viewer closed
 * it. The pause, screen-mode and picture-in-picture calls from the manager act on that CornerAd.
 */
package com.teltenix.ads.api.loader;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvenor.ad.slot.CornerAd;
import com.renvivel.mgutil.ContentTicker;
import com.teltenix.ads.api.boot.AdConfig;
import com.teltenix.ads.api.boot.BaseLoader;
import com.teltenix.ads.api.container.AdContainer;
import com.teltenix.ads.api.manager.AdManager;
import com.teltenix.control.AdControlCallback;
import com.teltenix.model.AdInfo;
import com.teltenix.model.VASTFloatAd;
import com.teltenix.platform.view.AdEntry;
import com.teltenix.platform.view.FloatView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Loads and shows the ad of one video-widget point: a corner (float) ad laid over the content
 * from the point's trigger for the ad's duration. The manager forwards the player's state to it
 * (pause, resume, screen mode, picture-in-picture, pre- and mid-rolls that cover it).
 */
public class EntryLoader {
    private final WeakReference<Context> contextRef;
    private final AdContainer adContainer;
    private AdControlCallback callback;
    private AdEntry entry;
    private VASTFloatAd ad;
    private CornerAd cornerAd;
    private FloatView floatView;
    /**
     * loading marks a request in flight and loaded marks a received ad. Together they keep load
     * from requesting the same point twice.
     */
    private boolean loading;
    private boolean loaded;
    /**
     * True while a corner ad is on screen. render refuses to show a second one while it is set.
     */
    private boolean active;
    /**
     * Picture-in-picture state. While it is set, a newly rendered float view starts hidden and
     * resumeAd does nothing.
     */
    private boolean pip;
    private float layoutScale = 1.0F;

    public EntryLoader(Context context, ContentTicker ticker, AdContainer adContainer, AdControlCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.adContainer = adContainer;
        this.callback = callback;
    }

    /** Requests the point's ad; a point without prefetch shows as soon as its ad arrived. */
    public void load(AdConfig config, final AdEntry entry, AdContainer container, AdControlCallback callback,
                     AdManager manager, ContentTicker ticker) {
        Context context = contextRef.get();
        // A second call while a request is running, or after an ad has arrived, does nothing.
        if (context == null || loading || loaded) {
            return;
        }
        this.entry = entry;
        this.callback = callback;
        loading = true;
        new BaseLoader(context).load(config, new BaseLoader.LoadCallback() {
            @Override
            public void onLoaded(AdInfo data) {
                loading = false;
                List<VASTFloatAd> ads = data == null ? null : data.getFloatAds();
                // If there is no answer or no float ad, the point is reset and loaded stays false.
                if (ads == null || ads.isEmpty()) {
                    entry.reset();
                    return;
                }
                // Only the first float ad of the answer is kept.
                ad = ads.get(0);
                loaded = true;
                if (!entry.needsPrefetch()) {
                    entry.markLocated(true);
                    render(null);
                }
            }

            @Override
            public void onFailed() {
                loading = false;
                entry.reset();
            }
        }, "entry");
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isActive() {
        return active;
    }

    /** The content pts (ms) at which the point shows. */
    public long getPts() {
        // The trigger time is in seconds: 12.5 gives 12500 ms, and the cast drops any fraction of
        // a millisecond. Without a point the result is 0.
        return entry == null ? 0 : (long) (entry.getTriggerTime() * 1000);
    }

    /** Shows the loaded ad over the parent (the content's view parent when null). */
    public void render(ViewGroup parent) {
        Context context = contextRef.get();
        if (ad == null || context == null || active) {
            return;
        }
        // With no parent given, the container's view parent is used. If neither is available,
        // nothing is shown.
        ViewGroup target = parent != null ? parent : adContainer != null ? adContainer.getViewParent() : null;
        if (target == null) {
            return;
        }
        cornerAd = new CornerAd();
        if (adContainer != null) {
            cornerAd.setAdListener(adContainer.getListener());
        }
        floatView = new FloatView(entry == null ? 0 : entry.getEntryType(), 0, getPts());
        cornerAd.setFloatView(floatView);
        // If init or show fails, the slot is disposed and active stays false, so the next onClock
        // at or past the pts tries to render again.
        if (cornerAd.init(context, target) && cornerAd.show(ad)) {
            floatView.setVisible(!pip);
            cornerAd.start();
            active = true;
        } else {
            cornerAd.dispose();
            cornerAd = null;
        }
    }

    public void onContentProgress(int second) {
        if (active && cornerAd != null) {
            cornerAd.updatePosition(second);
            // Once the viewer has closed the float view, the ad is dropped so neither render nor
            // onClock shows it again, and the point is told it finished.
            if (floatView != null && floatView.isClosed()) {
                active = false;
                ad = null;
                if (entry != null) {
                    entry.onAdFinished();
                }
            }
        }
    }

    /** The frame clock reached a pts (ms): the point shows when it is its pts. */
    public void onClock(long ptsMs) {
        // Fires on every tick at or past the pts while the ad is loaded but not on screen.
        if (!active && loaded && ptsMs >= getPts()) {
            render(null);
        }
    }

    public void onAvPause() {
        pauseAd();
    }

    public void onAvResume() {
        resumeAd();
    }

    public void pauseAd() {
        if (cornerAd != null) {
            cornerAd.pause();
        }
    }

    public void resumeAd() {
        if (cornerAd != null && !pip) {
            cornerAd.resume();
        }
    }

    public void hideAd() {
        pauseAd();
        if (floatView != null) {
            floatView.setVisible(false);
        }
    }

    public void setPip(boolean pip) {
        this.pip = pip;
    }

    public void onHalfScreen() {
        if (cornerAd != null) {
            // The screen mode is passed as "2" for half screen; onFullScreen passes "1" for full
            // screen.
            cornerAd.setScreenMode("2");
        }
    }

    public void onFullScreen() {
        if (cornerAd != null) {
            cornerAd.setScreenMode("1");
        }
    }

    public void setLayoutScale(float scale) {
        this.layoutScale = scale;
    }

    public float getLayoutScale() {
        return layoutScale;
    }

    /** A mid-roll covers the content: the corner ad pauses. */
    public void onMidStart() {
        pauseAd();
    }

    public void onPreAdEnd() {
        resumeAd();
    }

    /**
     * Disposes the slot and drops the callback. The loaded ad and the point are kept.
     */
    public void release() {
        if (cornerAd != null) {
            cornerAd.dispose();
            cornerAd = null;
        }
        active = false;
        callback = null;
    }
}
