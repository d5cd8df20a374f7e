package com.rallerel.imgo.config;

/**
 * Play settings of the space the user is in: auto play and whether the optional features are on.
 * One instance, shared with {@link com.rallerel.imgo.global.PlayConfigManager}.
 */
public class PlayConfigManager {

    private volatile boolean autoPlay;
    private volatile boolean featureEnabled = true;

    protected PlayConfigManager() {
    }

    public static PlayConfigManager getInstance() {
        return com.rallerel.imgo.global.PlayConfigManager.getInstance();
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public void setFeatureEnabled(boolean enabled) {
        featureEnabled = enabled;
    }
}
