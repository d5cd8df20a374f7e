package com.teltenix.ads.api.parent;

import android.view.ViewGroup;

import com.teltenix.ads.api.AdPlayerAdapter;
import com.teltenix.ads.api.container.AdContainer;
import com.teltenix.model.VASTAd;

/**
 * The side of an ad manager that faces the host player: it renders an ad's own views, tells the
 * host what happens (listener), and keeps whether an ad plays over the content.
 */
public interface ParentManager {
    void renderAd(VASTAd ad, ViewGroup parent, AdContainer adContainer);

    AdPlayerAdapter getListener();

    /** An ad starts playing over the content. */
    void notifyAdPlaying();

    /** Back to the content: the views rendered for the last ad go. */
    void reset();

    void setAdPlaying(boolean playing);
}
