package com.teltenix.ads.api.render;

import com.teltenix.ads.api.boot.AdConfig;
import com.teltenix.model.VASTChannelAd;

/**
 * Hears the outcome of a VAST render request: the channel ad to show, or why none came.
 */
public interface RenderListener {
    /** The request the renderer makes. */
    AdConfig getRequestParams();

    void onRenderResult(VASTChannelAd ad);

    void onRenderFailed(int code, String message);
}
