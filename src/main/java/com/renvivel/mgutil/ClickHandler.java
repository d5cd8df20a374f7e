package com.renvivel.mgutil;

import android.content.Context;
import android.view.View;

import com.cyvenor.ad.click.AdClickHandler;
import com.teltenix.ads.api.container.AdContainer;
import com.teltenix.model.VASTStaticResource;

import java.lang.ref.WeakReference;

/** Handles a click on an interactive ad widget: the ad's landing and reports, through {@link AdClickHandler}. */
public class ClickHandler {

    private final AdClickHandler handler;

    public ClickHandler(Context context, String adId, Object ad) {
        handler = new AdClickHandler(new WeakReference<Context>(context), ad, "interact_" + adId);
    }

    /** The container's listener is told of the click like the slot's own clicks. */
    public void handleClick(View view, AdContainer container, ClickInfo click, VASTStaticResource resource) {
        if (container != null) handler.setAdListener(container.getListener());
        handler.handleClick(view, click);
    }
}
