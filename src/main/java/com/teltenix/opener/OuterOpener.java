package com.teltenix.opener;

/**
 * Notes that an ad opened a page outside the SDK (the host now shows the target), so the splash
 * that follows knows the viewer left through the ad.
 */
public class OuterOpener {
    private static volatile long lastOpenTime;

    public static void open() {
        lastOpenTime = System.currentTimeMillis();
    }

    /** Time of the last outer open, 0 when none. */
    public static long getLastOpenTime() {
        return lastOpenTime;
    }
}
