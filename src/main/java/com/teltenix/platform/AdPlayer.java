package com.teltenix.platform;

import android.view.View;

public interface AdPlayer {

    void stop();

    void pause();

    void resume();

    View getView();

    /** Starts the player: the same as resuming it. */
    default void start() {
        resume();
    }

    /** Releases the player: it stops. */
    default void release() {
        stop();
    }

}
