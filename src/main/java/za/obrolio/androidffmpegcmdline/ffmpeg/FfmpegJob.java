package za.obrolio.androidffmpegcmdline.ffmpeg;

/**
 * The target rates of a compression job, in bits per second (decimal text, as the ffmpeg command
 * line takes them). A video whose average rate is below their sum is not compressed.
 */
public class FfmpegJob {

    public static final String VIDEO_BIT_RATE = "736000";
    public static final String AUDIO_BIT_RATE = "64000";
}
