package com.teltenix.ads.api.boot;

import android.view.ViewGroup;

import com.teltenix.ads.api.AdPlayEvent;
import com.teltenix.bid.BidResult;

/**
 * An ad loader as the SDK entries drive it: request and load, show (after a won bid), the
 * player events of the content, pause/resume/mute, and release.
 */
public interface LoaderInterface {
    void loadAd(AdConfig config);

    void requestAds(AdConfig config);

    void show();

    void notifyBidding(boolean isSuccess, BidResult bidResult);

    void notifyEvent(AdPlayEvent event, String extra);

    void attachContainer(ViewGroup container);

    void pause();

    void resume();

    void mute();

    void unMute();

    void rotateScreen();

    void release();

    void destroy();
}
