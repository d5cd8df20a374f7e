package com.teltenix.platform.sdk;

import com.teltenix.net.bean.SdkConfigData;

/**
 * Told when the SDK configuration was applied.
 */
public interface ConfigListener {
    void onConfigApplied(SdkConfigData config);
}
