package com.cyvenor.ssp.play;

/** What to play: the video's code, its content, and the play source it is counted under. */
public class MediaInfo {
    public String videoId;
    public String contentId;
    public String playSource;

    public MediaInfo() {
    }

    public MediaInfo(String playSource) {
        this.playSource = playSource;
    }
}
