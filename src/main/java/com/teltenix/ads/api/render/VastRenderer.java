/*
 * Runs one ad request for the given address with the listener's request parameters and reports
 * either the first channel ad of the answer or a failure code to that same listener.
 */
package com.teltenix.ads.api.render;

import com.teltenix.ads.api.AdGlobals;
import com.teltenix.ads.api.boot.AdConfig;
import com.teltenix.model.AdInfo;
import com.teltenix.model.VASTAd;
import com.teltenix.model.VASTChannelAd;
import com.teltenix.net.NetClient;

/**
 * Requests the VAST answer of a banner position at its address and hands the first channel
 * (banner) ad of it to the listener.
 */
public class VastRenderer {
    private final RenderListener listener;
    private final String url;

    public VastRenderer(RenderListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    public void render() {
        AdConfig config = listener.getRequestParams();
        // A missing config, address or app context fails at once with code -1, without any
        // request.
        if (config == null || url == null || AdGlobals.getAppContext() == null) {
            listener.onRenderFailed(-1, "no request");
            return;
        }
        NetClient.getInstance().requestAds(AdGlobals.getAppContext(), config, url, new NetClient.AdCallback() {
            @Override
            public void onSuccess(AdInfo info) {
                // Scans the ads in list order and stops at the first channel ad; an answer without
                // one fails with code 700001.
                for (VASTAd ad : info.getAdList()) {
                    if (ad instanceof VASTChannelAd) {
                        listener.onRenderResult((VASTChannelAd) ad);
                        return;
                    }
                }
                listener.onRenderFailed(700001, "no banner ad");
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onRenderFailed(code, message);
            }
        });
    }
}
