package com.rallerel.imgo.global;

/** The one play settings object (see {@link com.rallerel.imgo.config.PlayConfigManager}). */
public class PlayConfigManager extends com.rallerel.imgo.config.PlayConfigManager {

    private static final PlayConfigManager INSTANCE = new PlayConfigManager();

    private PlayConfigManager() {
    }

    public static PlayConfigManager getInstance() {
        return INSTANCE;
    }
}
