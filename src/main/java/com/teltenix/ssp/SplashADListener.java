package com.teltenix.ssp;

import android.view.ViewGroup;

/**
 * What the host hears about its splash ad: loaded (with the price), no ad, shown, exposed, the
 * countdown, clicked, dismissed; and where the host's skip view goes over the ad.
 */
public interface SplashADListener {
    void onADLoad(int ecpm);

    void onNoAd(AdError error);

    void onADPresent();

    void onADExposure();

    void onADTick(int remainSeconds);

    void onADClicked();

    void onADDismissed();

    ViewGroup.LayoutParams setSkipViewLayoutParams();
}
