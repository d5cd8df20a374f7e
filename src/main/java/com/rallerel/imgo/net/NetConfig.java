package com.rallerel.imgo.net;

/** The host of the feed API: the SDK's API host. */
public final class NetConfig {

    private NetConfig() {
    }

    public static String getHost() {
        return ApiHost.getBaseUrl();
    }
}
