package com.teltenix.platform.loader;

import android.content.Context;

import com.teltenix.ads.api.AdLoaderFactory;
import com.teltenix.ads.api.boot.AdConfig;
import com.teltenix.ads.api.boot.LoaderInterface;

/**
 * Creates the loader of the player ads (pre-roll and the ads during the content) of a request
 * config.
 */
public class AdsLoaderFactory {
    private static final AdsLoaderFactory INSTANCE = new AdsLoaderFactory();

    public static AdsLoaderFactory getInstance() {
        return INSTANCE;
    }

    public LoaderInterface createAdsLoader(Context context, AdConfig config) {
        if (context == null || config == null || config.getAdType() == null) {
            return null;
        }
        return AdLoaderFactory.getInstance().createLoader(context, config);
    }
}
