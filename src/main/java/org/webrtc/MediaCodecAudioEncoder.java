/*
 * Wraps an Android MediaCodec as an AAC encoder that is driven from a single thread. initEncode
 * creates the codec, configures it through setPareams and configParams, starts it, and returns the
 * input buffers. For each frame, the caller gets an index from dequeueInputBuffer, fills that
 * buffer, and queues it with encode. It then pulls encoded data with dequeueOutputBuffer and
 * returns it with releaseOutputBuffer. initEncode records the calling thread, and the four buffer
 * methods reject calls from any other thread until release clears it. Sample rate, bitrate and
 * channel count are static, so every instance shares them.
 */
package org.webrtc;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaCodecAudioEncoder {
	private static final String TAG = "MediaCodecAudioEncoder";

	// Default to aac
	private static final String AAC_MIME_TYPE = "audio/mp4a-latm";

	// Timeout for buffer dequeue.
	private static final int DEQUEUE_TIMEOUT = 0;

	/**
	 * These are static and shared by all instances; setPareams overwrites them and configParams
	 * reads them when it builds the format.
	 */
	private static int audioSampleRate = 44100;
	public static int audioBitrate = 32000;
	/**
	 * setPareams replaces this with 1 or 2 before configParams can read it.
	 */
	private static int audioChannel = 16;
	private static int audioBitsPerSample = 2;

	private AudioCodecType audioCodecType = AudioCodecType.AUDIO_CODEC_AAC;

	private MediaCodec audioEncoder;
	private ByteBuffer[] outputBuffers;
	private Thread mediaCodecThread;

	public enum AudioCodecType {
		AUDIO_CODEC_UNKNOWN,
		AUDIO_CODEC_AAC,
	}

	/**
	 * Info about the encoded audio output buffer.
	 */
	private static class OutputBufferInfo {
		/**
		 * This is the codec's output buffer index, which must be handed back through
		 * releaseOutputBuffer; -1 together with a null buffer marks a dequeue that threw.
		 */
		private final int index;
		private final ByteBuffer buffer;
		/**
		 * dequeueOutputBuffer sets this to false in every case.
		 */
		private final boolean isKeyFrame;
		private final long presentationTimestampUs;

		public OutputBufferInfo(int index, ByteBuffer buffer,
				boolean isKeyFrame, long presentationTimestampUs) {
			this.index = index;
			this.buffer = buffer;
			this.isKeyFrame = isKeyFrame;
			this.presentationTimestampUs = presentationTimestampUs;
		}
	}

	MediaCodecAudioEncoder() {
		Log.i(TAG, "construct MediaCodecAudioEncoder");
	}

	/**
	 * Check if AAC encoder is supported on device.
	 * @return
	 *    true if aac encoder is supported.
	 *    false if not supported.
	 */
	public static boolean isAacHwSupported() {
		// MediaCodec is unavailable below API 16, so older devices report false without probing.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
		{
			return false;
		}

		try {
			// The probe creates an encoder and releases it at once; an IOException from creation
			// yields false.
			MediaCodec mediaCodec = MediaCodec.createEncoderByType(AAC_MIME_TYPE);
			mediaCodec.release();
			return true;
		} catch (IOException e) {
			Log.e(TAG, "Create audioEncoder failed, Hardware AAC encoder is not supported.");
			e.printStackTrace();
			return false;
		}
	}

	// Set parameters of MediaCodecAudioEncoder
	public boolean setPareams(int sampleRate, int channel, int bitsPerSample, int bitRate) {
		if (sampleRate != audioSampleRate) {
			audioSampleRate = sampleRate;
		}

		// Only mono and stereo are accepted; for example, a channel value of 6 logs and returns
		// false without attempting configure.
		if (1 != channel && 2 != channel) {
			Log.e(TAG, "Supported aac encoder with 1 or 2 channels only. ");
			return false;
		} else {
			audioChannel = channel;
		}

		if (bitRate != audioBitrate) {
			audioBitrate = bitRate;
		}

		// This also returns false when no codec exists yet, so calling it before initEncode only
		// stores the values.
		return configParams();
	}

	private String convertTypeToAndorid(AudioCodecType type) {
		// Every type, AUDIO_CODEC_UNKNOWN included, maps to the AAC MIME type.
		switch (type) {
			case AUDIO_CODEC_AAC:
				return AAC_MIME_TYPE;
			default:
				return AAC_MIME_TYPE;
		}
	}

	private boolean configParams() {
		if (audioEncoder != null) {
			try {
				// The format is built from the shared fields, for example 44100 Hz, 2 channels and
				// 32000 bps.
				MediaFormat mediaFormat = new MediaFormat();
				mediaFormat.setString(MediaFormat.KEY_MIME, convertTypeToAndorid(audioCodecType));
				mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, audioSampleRate);
				mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, audioChannel);
				mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, audioBitrate);
				mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);

				// A null surface and null crypto with the ENCODE flag make this an encoder;
				// configure must come before start in initEncode.
				audioEncoder.configure(mediaFormat, null, null,
						MediaCodec.CONFIGURE_FLAG_ENCODE);
			} catch (IllegalStateException e) {
				Log.e(TAG, "configParams failed", e);
				return false;
			}
			return true;
		}

		return false;
	}

	private void checkOnMediaCodecThread() {
		// The IDs are compared against the thread recorded by initEncode; before that call the
		// field is null.
		if (mediaCodecThread.getId() != Thread.currentThread().getId()) {
			throw new RuntimeException(
					"MediaCodecAudioEncoder previously operated on " + mediaCodecThread +
							" but is now called on " + Thread.currentThread());
		}
	}

	// Init audioEncoder and start audioEncoder.
	public ByteBuffer[] initEncode(AudioCodecType type, int sampleRate, int channel,
								   int bitsPerSample, int bitRate) {
		Log.i(TAG, "initEncode, type = " + type +
				",sampleRate = " + sampleRate +
				",channel = " + channel +
				", bitsPerSample = " + bitsPerSample +
				",bitRate = " + bitRate);

		// A non-null thread means an earlier initEncode was never followed by release, so this
		// throws instead of creating a second codec.
		if (mediaCodecThread != null) {
			throw new RuntimeException("Forgot to release()?");
		}
		mediaCodecThread = Thread.currentThread();
		try {
			audioEncoder = MediaCodec.createEncoderByType(convertTypeToAndorid(type));
		} catch (IOException e) {
			Log.e(TAG, "Create audioEncoder failed, Hardware AAC encoder is not supported.");
			e.printStackTrace();
			// The thread is cleared on creation failure so a later initEncode can retry.
			mediaCodecThread = null;
			return null;
		}

		// The type must be stored before setPareams, because configParams reads it to choose the
		// MIME type.
		audioCodecType = type;

		if (!setPareams(sampleRate, channel, bitsPerSample, bitRate)) {
			return null;
		}

		// Buffers can only be fetched after start, and start needs the configure done inside
		// setPareams.
		audioEncoder.start();

		ByteBuffer[] inputBuffers = audioEncoder.getInputBuffers();
		// These are cached so dequeueOutputBuffer can look up a buffer by index; they are
		// refreshed on INFO_OUTPUT_BUFFERS_CHANGED.
		outputBuffers = audioEncoder.getOutputBuffers();

		Log.d(TAG, "Input buffers: " + inputBuffers.length + ". Output buffers: " +
				outputBuffers.length);
		return inputBuffers;
	}

	// Encode one frame of audio, results is acquired by dequeueOutputBuffer.
	private boolean encode(int index, int size, long presentationTimestampUs) {
		checkOnMediaCodecThread();

		try {
			// Offset 0 and flags 0 mean the PCM data starts at the beginning of the buffer and no
			// end-of-stream flag is sent.
			audioEncoder.queueInputBuffer(index, 0, size, presentationTimestampUs, 0);
			return true;
		} catch (IllegalStateException e) {
			Log.e(TAG, "encode failed", e);
			return false;
		}
	}

	// Get one input buffer to fill PCM data.
	@SuppressWarnings("deprecation")
	private int dequeueInputBuffer() {
		checkOnMediaCodecThread();

		try {
			// The call returns a free index of 0 or more, or INFO_TRY_AGAIN_LATER (-1) when none
			// is free; -2 on exception lets callers tell a failure apart.
			return audioEncoder.dequeueInputBuffer(DEQUEUE_TIMEOUT);
		} catch (IllegalStateException e) {
			Log.e(TAG, "dequeueIntputBuffer failed", e);
			return -2;
		}
	}

	// Get one encoded output buffer.
	@SuppressWarnings("deprecation")
	private OutputBufferInfo dequeueOutputBuffer() {
		checkOnMediaCodecThread();

		try {
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			int result = audioEncoder.dequeueOutputBuffer(info, DEQUEUE_TIMEOUT);
			if (result >= 0) {
				// duplicate keeps the cached buffer's position and limit untouched, and slice
				// yields a zero-based view of the bytes from offset to offset+size; for example,
				// offset 0 and size 371 give a 371-byte buffer.
				ByteBuffer outputBuffer = outputBuffers[result].duplicate();
				outputBuffer.position(info.offset);
				outputBuffer.limit(info.offset + info.size);

				return new OutputBufferInfo(result, outputBuffer.slice(),
						false, info.presentationTimeUs);
			} else if (result == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				outputBuffers = audioEncoder.getOutputBuffers();
				// After a buffer-set or format change, this retries at once; because the timeout
				// is zero, the retry ends with null when nothing is pending.
				return dequeueOutputBuffer();
			} else if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				return dequeueOutputBuffer();
			} else if (result == MediaCodec.INFO_TRY_AGAIN_LATER) {
				Log.i(TAG, "no acc out");
				return null;
			}

			// Any other negative code from the codec is treated as fatal.
			throw new RuntimeException("dequeueOutputBuffer: " + result);
		} catch (IllegalStateException e) {
			Log.e(TAG, "dequeueOutputBuffer failed", e);
			// This sentinel is distinct from the null returned when no output is ready yet.
			return new OutputBufferInfo(-1, null, false, -1);
		}
	}

	// Release a dequeued output buffer back to the audioEncoder.
	@SuppressWarnings("deprecation")
	private boolean releaseOutputBuffer(int index) {
		checkOnMediaCodecThread();
		try {
			// false means the buffer is not rendered to a surface; each index from
			// dequeueOutputBuffer needs this call, or the codec runs out of output buffers.
			audioEncoder.releaseOutputBuffer(index, false);
			return true;
		} catch (IllegalStateException e) {
			Log.e(TAG, "releaseOutputBuffer failed", e);
			return false;
		}
	}


	/**
	 * This skips the thread check, and it clears both fields even when stop throws, which lets
	 * initEncode run again.
	 */
	private void release() {
		Log.d(TAG, "Java releaseEncoder");
		try {
			audioEncoder.stop();
			audioEncoder.release();
		} catch (IllegalStateException e) {
			Log.e(TAG, "release failed", e);
		}
		audioEncoder = null;
		mediaCodecThread = null;
	}
}
