package com.rallerel.media.player.buffering;

/** How a source is fetched: plain, or through HTTP DNS resolution. */
public class BufferingConfig {

    public enum PlaybackMode {
        NORMAL,
        FREE_HTTP_DNS
    }
}
