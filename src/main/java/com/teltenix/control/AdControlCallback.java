package com.teltenix.control;

import android.view.ViewGroup;

import com.teltenix.platform.view.AdEntry;

/**
 * What the mid-ad manager and the entry loaders ask of the ad manager: whether an ad point
 * should be requested now, messages about the points (1 request it, 2 focus ad, 3 countdown
 * before a mid-roll, 6 frame time, 7 play it now), and the end of ads.
 */
public interface AdControlCallback {
    boolean shouldShowEntry(long progress, AdEntry entry);

    void onAdMessage(int messageType, Object... data);

    void requestPauseAd(ViewGroup parent);

    /** Cut the showing pre- or mid-roll short. */
    void onAdOver();

    /** A focus ad ended. */
    void onFocusDone();

    /** The playing ad ended. */
    void onAdPlayEnd();
}
