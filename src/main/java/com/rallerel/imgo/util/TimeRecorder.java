package com.rallerel.imgo.util;

/** Durations of the last play start, for the play report (ms). */
public final class TimeRecorder {

    /** How long the last source (play URL) took to load. */
    public static long sourceLoadDuration;

    private TimeRecorder() {
    }
}
