package com.rallerel.media.player.libnative;

/** Stand-in for the native helper: keeps the log value the native library would read. */
public final class ImgoMediaPlayerHelp {

    private static String logValue = "";

    private ImgoMediaPlayerHelp() {
    }

    public static void ImgoLogValueSet(String value) {
        logValue = value == null ? "" : value;
    }

    public static String getLogValue() {
        return logValue;
    }
}
