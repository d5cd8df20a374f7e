package com.teltenix.config;

/**
 * Settings of the player ads' skip bar and layout: whether the viewer may skip (the bar then
 * leads to VIP) or is blocked from it, and the layout mode (1 keeps the skip view's own size).
 */
public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();
    private static volatile boolean skipBlocked;
    private static volatile boolean skipAllowed = true;
    private volatile int layoutMode;

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public static boolean isSkipBlocked() {
        return skipBlocked;
    }

    public static boolean isSkipAllowed() {
        return skipAllowed && !skipBlocked;
    }

    public static void setSkip(boolean allowed, boolean blocked) {
        skipAllowed = allowed;
        skipBlocked = blocked;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }
}
