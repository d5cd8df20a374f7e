package com.rallerel.media.player.playback;

import com.rallerel.media.player.buffering.BufferingConfig;

/** Playback settings; its PlaybackMode is the one of {@link BufferingConfig}. */
public class PlaybackSettings extends BufferingConfig {
}
