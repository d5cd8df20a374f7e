package com.cyvenor.downloader.p2p;

import android.content.Context;

/** Stand-in loader of the P2P download library, which is not shipped: it is never available. */
public final class MGP2pLoader {

    private static boolean loaded;

    private MGP2pLoader() {
    }

    /** Tries to load the P2P library; false (not shipped). */
    public static boolean testLoadSo(Context context) {
        loaded = false;
        return loaded;
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
