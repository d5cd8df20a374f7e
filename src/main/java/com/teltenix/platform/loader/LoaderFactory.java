package com.teltenix.platform.loader;

import android.content.Context;

import com.teltenix.ads.api.AdLoaderFactory;
import com.teltenix.ads.api.boot.AdConfig;
import com.teltenix.ads.api.boot.LoaderInterface;

/**
 * Creates the loader of a request config for the SDK entries (splash ads); null for an ad type
 * no loader handles.
 */
public class LoaderFactory {
    private static final LoaderFactory INSTANCE = new LoaderFactory();

    public static LoaderFactory getInstance() {
        return INSTANCE;
    }

    public LoaderInterface create(Context context, AdConfig config) {
        if (context == null || config == null || config.getAdType() == null) {
            return null;
        }
        return AdLoaderFactory.getInstance().createLoader(context, config);
    }
}
