package com.cyvenor.thirdsdk.playcore;

/**
 * Told when the player's status changes (see PlayerSession.getStatus()).
 */
public interface PlayStatusChangeListener {
    void onPlayStatusChanged(int status);
}
