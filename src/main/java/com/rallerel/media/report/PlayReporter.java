/*
 * Accumulates buffering events for one report: each onBuffering adds one to the count and its
 * milliseconds to the total, so calls of 300 and 200 give 2 and 500.
 */
package com.rallerel.media.report;

/** Counts the events of one playback for its report. */
public class PlayReporter {

    private final ReportParams params;
    private int bufferCount;
    private long bufferMs;

    public PlayReporter(ReportParams params) {
        this.params = params;
    }

    public ReportParams getParams() {
        return params;
    }

    public void onBuffering(long ms) {
        bufferCount++;
        bufferMs += ms;
    }

    public int getBufferCount() {
        return bufferCount;
    }

    public long getBufferMs() {
        return bufferMs;
    }
}
