/*
 * Holds the last screen mode reported through onScreenChanged in one shared instance, starting at
 * half screen until the first report.
 */
package com.teltenix.ads.api.manager;

/**
 * The player's screen mode as the ad managers last saw it.
 */
public class ScreenController {
    public static final int FULL_SCREEN = 1;
    public static final int HALF_SCREEN = 2;
    private static final ScreenController INSTANCE = new ScreenController();
    private volatile int screen = HALF_SCREEN;

    public static ScreenController getInstance() {
        return INSTANCE;
    }

    /**
     * Any int is stored unchecked; isFullScreen is true only for FULL_SCREEN.
     */
    public void onScreenChanged(int screen) {
        this.screen = screen;
    }

    public int getScreen() {
        return screen;
    }

    public boolean isFullScreen() {
        return screen == FULL_SCREEN;
    }
}
