package com.rallerel.media.player.helper;

/** The playback speed range the player supports. */
public final class MgtvPlayerSupporter {

    private MgtvPlayerSupporter() {
    }

    public static float getMinSpeed() {
        return 0.5f;
    }

    public static float getMaxSpeed() {
        return 3.0f;
    }
}
