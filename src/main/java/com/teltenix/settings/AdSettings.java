package com.teltenix.settings;

/**
 * Player and app state the running ad managers share: whether the app is in the background,
 * the content player is paused, a vod is playing, the ads may make sound, and whether the
 * managers were released.
 */
public class AdSettings {
    private static final AdSettings INSTANCE = new AdSettings();
    private volatile boolean inBackground;
    private volatile boolean playerPaused;
    private volatile boolean vodPlaying;
    private volatile boolean adSoundOn = true;
    private volatile boolean released = true;

    public static AdSettings getInstance() {
        return INSTANCE;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public boolean isPlayerPaused() {
        return playerPaused;
    }

    public void setPlayerPaused(boolean playerPaused) {
        this.playerPaused = playerPaused;
    }

    public boolean isVodPlaying() {
        return vodPlaying;
    }

    public void setVodPlaying(boolean vodPlaying) {
        this.vodPlaying = vodPlaying;
    }

    public boolean isAdSoundOn() {
        return adSoundOn;
    }

    public void setAdSoundOn(boolean adSoundOn) {
        this.adSoundOn = adSoundOn;
    }

    public boolean isReleased() {
        return released;
    }

    public void setReleased(boolean released) {
        this.released = released;
    }
}
