package com.cyvenor.thirdsdk.playcore;

/**
 * Told when the player switches between full screen and half screen.
 */
public interface ScreenOrientationListener {
    void onScreenOrientationChanged(boolean fullScreen);
}
