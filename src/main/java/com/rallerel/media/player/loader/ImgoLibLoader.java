package com.rallerel.media.player.loader;

/** Stand-in loader of the native player and DRM libraries, which are not shipped: none is loaded. */
public class ImgoLibLoader {

    private static final ImgoLibLoader INSTANCE = new ImgoLibLoader();

    public static ImgoLibLoader getInstance() {
        return INSTANCE;
    }

    public boolean isAllPlayerLibLoaded() {
        return false;
    }

    public boolean isMgtvDrmLibLoaded() {
        return false;
    }
}
