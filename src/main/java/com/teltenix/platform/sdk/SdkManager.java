package com.teltenix.platform.sdk;

/**
 * The SDK's version and its optional feature checker (set by a host that limits platform
 * features; none means every feature is supported).
 */
public class SdkManager {
    public static final String SDK_VERSION = "1.0.0";
    private static final SdkManager INSTANCE = new SdkManager();
    private FeatureChecker featureChecker;

    /** Decides whether the platform features of the ads are enabled. */
    public interface FeatureChecker {
        boolean isEnabled();
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public FeatureChecker getFeatureChecker() {
        return featureChecker;
    }

    public void setFeatureChecker(FeatureChecker featureChecker) {
        this.featureChecker = featureChecker;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }
}
