package com.teltenix.ssp;

/**
 * What the host hears about a rewarded (incentive) video: no ad, prepared, started, the time
 * left, clicked, completed (the reward is earned), closed early, or failed.
 */
public interface IncentiveVideoListener {
    void onNoAd(AdError error);

    void onAdPrepared();

    void onAdStart();

    void onUpdateAdTime(int time);

    void onAdClick();

    void onAdComplete();

    void onAdClosed();

    void onAdError(AdError error);
}
