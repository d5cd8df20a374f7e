package com.cyvenor.ssp;

/** The player's own control bar: back, the full-screen button, a screen-mode change, a replay. */
public interface AdControlListener {
    void onBack();

    void onFullScreenClick();

    void onScreenChanged(boolean fullscreen);

    void onReplay();
}
