package com.rallerel.media.player.datasource;

/** A local file ("file:" or absolute path) read through the player's own IO. */
public class DataSourceConfig extends DataSourceHolder {

    private final int index;

    public DataSourceConfig(String path, int index) {
        this.path = path.startsWith("file:") ? android.net.Uri.parse(path).getPath() : path;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
