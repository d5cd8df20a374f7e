package com.renvivel.media;

/** The ad player the overlays drive. */
public interface AdMediaPlayer {

    boolean isPlaying();

    boolean isMuted();

    void pause();

    void resume();

    void setVolume(float left, float right);

    void onCoverLeftClick();

    void onCoverRightClick();
}
