package com.rallerel.imgo.net;

/** The host of the space (feed) configuration API: the SDK's API host. */
public final class HostManager {

    private HostManager() {
    }

    public static String getHost() {
        return ApiHost.getBaseUrl();
    }
}
