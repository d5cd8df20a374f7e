package com.rallerel.media.player;

/** A source given to the player by path. */
public class MgtvPlayerDataSource {

    private final String path;

    public MgtvPlayerDataSource(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
