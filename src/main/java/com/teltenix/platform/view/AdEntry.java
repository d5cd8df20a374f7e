package com.teltenix.platform.view;

import android.view.View;
import android.view.ViewGroup;

import com.teltenix.ads.api.loader.EntryLoader;

/**
 * One ad point ("entry") of the content, as the ad server lists it with the player ads: what it
 * shows (entry type 100 a mid/back-roll request, 1 and 13 a video widget, 2 a pause ad, 3 a float
 * ad), the ad kind (2 back-roll, 3 the model's own focus ads, 4 focus ad), when it triggers
 * (content second, or wall-clock second for real-time points) and its request state.
 */
public class AdEntry {
    private final int entryType;
    private final int adType;
    private final int adId;
    private final float triggerTime;
    private int cacheMode;
    private boolean prefetch;
    private boolean realTime;
    private long showTime;
    private long prepareTime;
    private int showCount;
    private boolean cleared;
    private boolean located;
    private boolean requested;
    private boolean triggered;
    private boolean finished;
    private EntryLoader loader;
    private View view;

    public AdEntry(int entryType, int adType, int adId, float triggerTime) {
        this.entryType = entryType;
        this.adType = adType;
        this.adId = adId;
        this.triggerTime = triggerTime;
    }

    public int getEntryType() {
        return entryType;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdId() {
        return adId;
    }

    /** Content second at which the entry shows. */
    public float getTriggerTime() {
        return triggerTime;
    }

    /** 2: the loaded ads are kept and reused when the point comes again. */
    public int getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    /** Whether the ads are requested in the 10 seconds before the trigger. */
    public boolean needsPrefetch() {
        return prefetch;
    }

    public void setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
    }

    public boolean canPreload() {
        return !cleared && !finished;
    }

    /** Real-time points show at a wall-clock second instead of a content second. */
    public boolean isRealTime() {
        return realTime;
    }

    public void setRealTime(long prepareTime, long showTime) {
        this.realTime = true;
        this.prepareTime = prepareTime;
        this.showTime = showTime;
    }

    /** Wall-clock second of a real-time point's render. */
    public long getShowTime() {
        return showTime;
    }

    /** Wall-clock second from which a real-time point may be requested. */
    public long getPrepareTime() {
        return prepareTime;
    }

    /** How many times this point was already shown. */
    public int getShowCount() {
        return showCount;
    }

    public boolean isCleared() {
        return cleared;
    }

    public void clear() {
        cleared = true;
    }

    public boolean isLocated() {
        return located;
    }

    /**
     * Marks the point as positioned; true when it is also rendered, false when its ads are
     * being requested.
     */
    public void markLocated(boolean rendered) {
        located = rendered;
        requested = true;
    }

    public boolean isRequested() {
        return requested;
    }

    /** Whether its ads arrived and wait for their turn. */
    public boolean isTriggered() {
        return triggered;
    }

    public void onTriggered() {
        triggered = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public void onAdFinished() {
        finished = true;
        triggered = false;
        showCount++;
    }

    /** Back to the state before any request, so the point can be requested again. */
    public void reset() {
        located = false;
        requested = false;
        triggered = false;
        finished = false;
    }

    public EntryLoader getLoader() {
        return loader;
    }

    public void setLoader(EntryLoader loader) {
        this.loader = loader;
    }

    public void setView(View view) {
        this.view = view;
    }

    /** Takes the point's view (a widget shown before the ad) off the screen. */
    public void removeView() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    @Override
    public String toString() {
        return "AdEntry{type=" + entryType + ", adType=" + adType + ", adId=" + adId + ", trigger=" + triggerTime
                + ", requested=" + requested + ", located=" + located + "}";
    }
}
