/*
 * Robolectric tests that register a pass-through shadow encoder for the AAC MIME type, then drive
 * MediaCodecAudioEncoder.initEncode against it. Each test registers that encoder before it builds
 * its wrapper. The bitrate is read back from the static audioBitrate field, which holds whatever
 * the latest initEncode stored.
 */
package org.webrtc;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;

/** The AAC encoder wrapper: init gives the input buffers; a second init before release is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaCodecAudioEncoderTest {

    @Test
    public void initEncodeOpensAacEncoderOnce() {
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(1024, 1024,
                (in, out) -> out.put(in)));
        MediaCodecAudioEncoder encoder = new MediaCodecAudioEncoder();
        ByteBuffer[] inputs = encoder.initEncode(MediaCodecAudioEncoder.AudioCodecType.AUDIO_CODEC_AAC, 48000, 2, 16, 64000);
        assertNotNull(inputs);
        assertEquals(true, inputs.length > 0);
        assertEquals(64000, MediaCodecAudioEncoder.audioBitrate);
        // The first encoder is never released, so this call must throw a RuntimeException with
        // exactly this message; reaching fail() means the second init was accepted.
        try {
            encoder.initEncode(MediaCodecAudioEncoder.AudioCodecType.AUDIO_CODEC_AAC, 48000, 2, 16, 64000);
            fail("second initEncode without release");
        } catch (RuntimeException expected) {
            assertEquals("Forgot to release()?", expected.getMessage());
        }
    }

    @Test
    public void initEncodeKeepsTheAskedBitRate() {
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(1024, 1024,
                (in, out) -> out.put(in)));
        MediaCodecAudioEncoder encoder = new MediaCodecAudioEncoder();
        // 44100 Hz mono at 128000 bps checks that the static field follows each call's argument
        // rather than keeping a rate stored by an earlier call.
        assertNotNull(encoder.initEncode(MediaCodecAudioEncoder.AudioCodecType.AUDIO_CODEC_AAC, 44100, 1, 16, 128000));
        assertEquals(128000, MediaCodecAudioEncoder.audioBitrate);
    }
}
