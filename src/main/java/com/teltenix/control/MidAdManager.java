package com.teltenix.control;

import com.teltenix.model.AdInfo;
import com.teltenix.model.VASTAd;
import com.teltenix.platform.view.AdEntry;

import java.util.List;

/**
 * Watches the content position for the mid-roll points (entries of type 100). It asks the
 * manager whether a point is due (shouldShowEntry); a due point is requested (message 1); a
 * point whose ads arrived plays when its time comes (message 7), after a countdown announced
 * ahead (message 3).
 */
public class MidAdManager {
    /** Seconds of countdown shown before a mid-roll. */
    private static final int COUNTDOWN_SECONDS = 5;
    private AdControlCallback callback;
    private long lastSecond = -1;

    public MidAdManager(AdControlCallback callback) {
        this.callback = callback;
    }

    /**
     * Seconds from the content position to the point's trigger (the countdown of the first ad's
     * announcement); 0 when the trigger has passed.
     */
    public static int buildAdParams(VASTAd firstAd, AdEntry entry, long contentSecond) {
        if (entry == null) {
            return 0;
        }
        long left = (long) entry.getTriggerTime() - contentSecond;
        return left > 0 ? (int) left : 0;
    }

    /** The content reached a position (ms). */
    public void checkPosition(long positionMs, AdInfo model) {
        if (callback == null || model == null) {
            return;
        }
        long second = positionMs / 1000L;
        if (second == lastSecond) {
            return;
        }
        lastSecond = second;
        List<AdEntry> entries = model.getEntries();
        if (entries == null) {
            return;
        }
        for (AdEntry entry : entries) {
            if (entry == null || entry.getEntryType() != 100 || entry.getAdType() == 2) {
                continue;
            }
            if (entry.isTriggered() && !entry.isFinished()) {
                long trigger = (long) entry.getTriggerTime();
                if (second == trigger - COUNTDOWN_SECONDS) {
                    callback.onAdMessage(3, COUNTDOWN_SECONDS, entry);
                } else if (second >= trigger) {
                    callback.onAdMessage(7, entry);
                }
            } else if (!entry.isRequested() && callback.shouldShowEntry(second, entry)) {
                callback.onAdMessage(1, entry);
            }
        }
    }

    /** The content's frame clock (pts in ms) moved on. */
    public void updateProgress(AdInfo model, long ptsMs) {
        checkPosition(ptsMs, model);
    }

    public void release() {
        callback = null;
    }
}
