package com.rallerel.media.player.dns;

import com.rallerel.media.player.buffering.BufferingConfig;

/** DNS settings of the player; its PlaybackMode is the one of {@link BufferingConfig}. */
public class DnsConfig extends BufferingConfig {
}
