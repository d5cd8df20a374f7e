/*
 * Keeps the path, log tag and info listener set through the interface, plus a released flag that
 * release sets and isReleased reports. Subclasses assign path in their own constructors and extend
 * release.
 */
package com.rallerel.media.player.datasource;

import com.rallerel.media.player.libnative.IMGTVMediaDataSource;

/** Base of the data sources: path, log tag and info listener. */
public class DataSourceHolder implements IMGTVMediaDataSource {

    protected String path;
    protected String logTag = "";
    protected IInfoListener infoListener;
    protected boolean released;

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setLogTag(String tag) {
        logTag = tag;
    }

    @Override
    public void setInfoListener(IInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void release() {
        // Only marks the holder as released; DataSourceHandle calls this first and then drops its
        // buffers.
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
