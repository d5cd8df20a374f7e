package com.cyvenor.ad.render.pause.resource;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.ad.render.VastAdViewHolder;

/**
 * The layer over a page of the pause carousel (static image, Gif or H5): it takes the page's
 * taps and hands them to the renderer's callback as clicks on the ad.
 */
public class ResourceRenderer extends VastAdViewHolder {

    @Override
    protected void bindViews(Context context) {
        FrameLayout layer = new FrameLayout(context);
        layer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mainView = layer;
    }
}
