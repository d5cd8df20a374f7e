package com.teltenix.ads.api.boot;

import com.teltenix.model.AdResult;

/**
 * Request config built by the SDK entries (splash ad): the ad type and the request parameters.
 */
public class AdRequestBuilder extends AdConfig {

    public AdRequestBuilder setAdType(String adType) {
        this.adType = adType;
        return this;
    }

    @Override
    public AdRequestBuilder setAdResult(AdResult adResult) {
        super.setAdResult(adResult);
        return this;
    }
}
