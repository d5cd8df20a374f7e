package com.rallerel.imgo.net.entity;

/** One step of starting playback, for the play report: its URL, time and answer. */
public class PlayStepInfo {

    public String url;
    public String finalUrl;
    public long stepDuration;
    public long duration;
    public long totalDuration;
    public String response;
}
