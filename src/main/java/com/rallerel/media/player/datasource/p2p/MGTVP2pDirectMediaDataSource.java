/*
 * Describes a source read through a P2P task. It holds the URL as the base-class path, the owning
 * player core, a type, an opaque task object and a timeout config, and exposes the task and the
 * config.
 */
package com.rallerel.media.player.datasource.p2p;

import com.rallerel.media.player.MediaPlayerCore;
import com.rallerel.media.player.datasource.DataSourceHolder;

/** A source read through a running P2P task instead of straight from the CDN. */
public class MGTVP2pDirectMediaDataSource extends DataSourceHolder {

    /** Timeouts in microseconds. */
    public static class Config {
        /**
         * Both timeouts stay 0 until set; values are microseconds, so 3 seconds is 3000000.
         */
        private int connectTimeOutUs;
        private int reciveDataTimeOutUs;

        /**
         * Setters return this so they chain, e.g. new
         * Config().setConnectTimeOutUs(3000000).setReciveDataTimeOutUs(5000000).
         */
        public Config setConnectTimeOutUs(int us) {
            connectTimeOutUs = us;
            return this;
        }

        public Config setReciveDataTimeOutUs(int us) {
            reciveDataTimeOutUs = us;
            return this;
        }

        public int getConnectTimeOutUs() {
            return connectTimeOutUs;
        }

        public int getReciveDataTimeOutUs() {
            return reciveDataTimeOutUs;
        }
    }

    private final MediaPlayerCore owner;
    private final int type;
    private final Object task;
    private final Config config;

    /**
     * The url becomes the inherited path so getPath returns it; config and task are kept as given
     * and may be null.
     */
    public MGTVP2pDirectMediaDataSource(MediaPlayerCore owner, String url, int type, Object task, Config config) {
        this.owner = owner;
        this.path = url;
        this.type = type;
        this.task = task;
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    public Object getTask() {
        return task;
    }
}
