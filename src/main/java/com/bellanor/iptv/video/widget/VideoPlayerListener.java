/*
 * Player event callbacks without the source player argument: preparation, completion, info,
 * errors, seeks and buffering.
 */
package com.bellanor.iptv.video.widget;

public interface VideoPlayerListener {
	public void onPrepared();

	public void onCompletion();

	public boolean onInfo(int what, int extra);

	public boolean onError(int what, int extra);

	public void onSeekComplete();

	public void onPlayingBufferCache(int percent);

}
