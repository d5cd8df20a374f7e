/*
 * Holds a source URL, fixed at construction, and its audio and video format strings, which change
 * only through the setters.
 */
package com.rallerel.media.player;

/** Format facts of the playing source, as far as they are known. */
public class MediaInfoData {

    private final String url;
    /**
     * Both formats start empty rather than null, so a reader sees "" until a setter runs.
     */
    private String audioFormat = "";
    private String videoFormat = "";

    public MediaInfoData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
    }
}
