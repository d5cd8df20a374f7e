/* Stand-in for the Qiniu PLDroid media streaming SDK (no registry serves it): the encoding profile and target
 * stream of a push (kept, not applied: nothing is encoded here). */
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

public class StreamingProfile {

    public enum ENCODING_ORIENTATION {
        LAND,
        PORT
    }

    public enum EncoderRCModes {
        QUALITY_PRIORITY,
        BITRATE_PRIORITY
    }

    public static class VideoProfile {
        public final int reqFps;
        public final int reqBitrate;
        public final int maxKeyFrameInterval;

        public VideoProfile(int reqFps, int reqBitrate, int maxKeyFrameInterval) {
            this.reqFps = reqFps;
            this.reqBitrate = reqBitrate;
            this.maxKeyFrameInterval = maxKeyFrameInterval;
        }
    }

    public static class AudioProfile {
        public final int sampleRate;
        public final int reqBitrate;

        public AudioProfile(int sampleRate, int reqBitrate) {
            this.sampleRate = sampleRate;
            this.reqBitrate = reqBitrate;
        }
    }

    public static class AVProfile {
        public final VideoProfile videoProfile;
        public final AudioProfile audioProfile;

        public AVProfile(VideoProfile videoProfile, AudioProfile audioProfile) {
            this.videoProfile = videoProfile;
            this.audioProfile = audioProfile;
        }
    }

    /** The stream to push to, as the streaming server describes it (JSON). */
    public static class Stream {
        private final JSONObject json;

        public Stream(JSONObject json) {
            this.json = json;
        }
    }

    /** Statistics of a running push (the stand-in sends none). */
    public static class StreamStatus {
    }

    public static class StreamStatusConfig {
        public final int intervalSeconds;

        public StreamStatusConfig(int intervalSeconds) {
            this.intervalSeconds = intervalSeconds;
        }
    }

    public static class SendingBufferProfile {
        public final float lowThreshold;
        public final float highThreshold;
        public final float durationLimit;
        public final long lowThresholdTimeout;

        public SendingBufferProfile(float lowThreshold, float highThreshold, float durationLimit,
                                    long lowThresholdTimeout) {
            this.lowThreshold = lowThreshold;
            this.highThreshold = highThreshold;
            this.durationLimit = durationLimit;
            this.lowThresholdTimeout = lowThresholdTimeout;
        }
    }

    private int videoQuality;
    private int audioQuality;
    private EncoderRCModes encoderRCMode = EncoderRCModes.QUALITY_PRIORITY;
    private int encodingSizeLevel;
    private SendingBufferProfile sendingBufferProfile;
    private AVProfile avProfile;
    private Object dnsManager;
    private StreamStatusConfig streamStatusConfig;
    private Stream stream;
    private String publishUrl;
    private ENCODING_ORIENTATION encodingOrientation = ENCODING_ORIENTATION.PORT;

    public StreamingProfile setVideoQuality(int quality) {
        videoQuality = quality;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        audioQuality = quality;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        encoderRCMode = mode;
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        encodingSizeLevel = level;
        return this;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        sendingBufferProfile = profile;
        return this;
    }

    public StreamingProfile setAVProfile(AVProfile profile) {
        avProfile = profile;
        return this;
    }

    /** The SDK's DNS resolver (null: the system's). */
    public StreamingProfile setDnsManager(Object dnsManager) {
        this.dnsManager = dnsManager;
        return this;
    }

    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) {
        streamStatusConfig = config;
        return this;
    }

    public StreamingProfile setStream(Stream stream) {
        this.stream = stream;
        return this;
    }

    public Stream getStream() {
        return stream;
    }

    /** The RTMP address to push to, given directly instead of a stream description. */
    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        publishUrl = url == null ? null : new URI(url).toString();
        return this;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        encodingOrientation = orientation;
        return this;
    }
}
