package com.teltenix.ads.api.status;

import com.teltenix.ads.api.AdPlayEvent;

/**
 * Follows whether the player ad is audible and running: started when its sound is on, stopped
 * when muted or the mode stops, paused and resumed with the player, and ended by the ad's end.
 */
public class AdStatusController {
    private boolean running;
    private boolean paused;
    private int position = -1;
    private AdPlayEvent lastEvent;

    /** Starts at a position (ms; -1 where the ad is). */
    public void start(int positionMs) {
        running = true;
        paused = false;
        if (positionMs >= 0) {
            position = positionMs;
        }
    }

    public void stop(int positionMs) {
        running = false;
        if (positionMs >= 0) {
            position = positionMs;
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void onEvent(AdPlayEvent event) {
        lastEvent = event;
        if (AdPlayEvent.AD_PLAY_END.equals(event) || AdPlayEvent.AD_PLAY_ERROR.equals(event)) {
            running = false;
        } else if (AdPlayEvent.PAUSE.equals(event)) {
            paused = true;
        } else if (AdPlayEvent.RESUME.equals(event)) {
            paused = false;
        }
    }

    public boolean isRunning() {
        return running && !paused;
    }

    public int getPosition() {
        return position;
    }

    public AdPlayEvent getLastEvent() {
        return lastEvent;
    }

    public void release() {
        running = false;
        paused = false;
        lastEvent = null;
    }
}
