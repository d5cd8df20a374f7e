package com.teltenix.ads.api.boot;

import com.teltenix.model.AdResult;
import com.teltenix.platform.view.FloatView;

/**
 * Request config of a corner (float) ad: its request parameters, its slot and the float view.
 */
public class AdConfigBuilder extends AdConfig {

    public AdConfigBuilder setResult(AdResult result) {
        setAdResult(result);
        return this;
    }

    public AdConfigBuilder setSlot(String slot) {
        this.adType = slot;
        params.put("slot", "float");
        return this;
    }

    public AdConfigBuilder setView(FloatView floatView) {
        this.floatView = floatView;
        return this;
    }
}
