package com.renvivel.media;

import android.view.View;

/** An overlay on an ad player that follows its state. */
public interface MediaControlCallback {

    void show();

    void hide();

    void onPlayPaused();

    void unmute();

    View getControlView();
}
