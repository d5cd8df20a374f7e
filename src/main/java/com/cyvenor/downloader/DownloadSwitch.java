package com.cyvenor.downloader;

/** Whether downloading is allowed now (turned off while the app is in the background on mobile data). */
public final class DownloadSwitch {

    private static volatile boolean enabled = true;

    private DownloadSwitch() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
