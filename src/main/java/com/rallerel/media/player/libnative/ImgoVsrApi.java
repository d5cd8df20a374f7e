package com.rallerel.media.player.libnative;

/** Stand-in for the native super-resolution (VSR) library, which is not shipped: reports none. */
public final class ImgoVsrApi {

    private ImgoVsrApi() {
    }

    public static boolean imgovsr_is_supported() {
        return false;
    }

    public static String imgovsr_get_version() {
        return "none";
    }
}
