package com.teltenix.state;

/**
 * Whether an ad is playing over the content now, and whether the viewer is a VIP (VIP viewers
 * get no pre-roll).
 */
public class AdStateManager {
    private static final AdStateManager INSTANCE = new AdStateManager();
    private static volatile boolean vip;
    private volatile boolean adPlaying;

    public static AdStateManager getInstance() {
        return INSTANCE;
    }

    public static void setVip(boolean isVip) {
        vip = isVip;
    }

    public static boolean isVip() {
        return vip;
    }

    public boolean isAdPlaying() {
        return adPlaying;
    }

    public void setAdPlaying(boolean adPlaying) {
        this.adPlaying = adPlaying;
    }
}
