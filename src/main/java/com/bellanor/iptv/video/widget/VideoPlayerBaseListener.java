/*
 * Callbacks a player widget sends to its listener. Each media event carries the VideoViewImpl that
 * raised it, and there are lifecycle hooks for pause, resume, stop, audio focus and releasing the
 * player on pause.
 */
package com.bellanor.iptv.video.widget;

import com.bellanor.iptv.video.widget.impl.VideoViewImpl;

public interface VideoPlayerBaseListener {
	
	public void onPrepared(VideoViewImpl videoPlayer);

	public void onCompletion(VideoViewImpl videoPlayer);

	public boolean onInfo(VideoViewImpl videoPlayer, int what, int extra);

	public boolean onError(VideoViewImpl videoPlayer, int what, int extra, Exception e);

	public void onBufferUsageUpdated(VideoViewImpl videoPlayer, int percent);

	public void onSeekComplete(VideoViewImpl videoPlayer);

	public void onPlayingBufferCache(VideoViewImpl v, int progross);

	public void onAudioFocusChanged(int focusChange);

	public void onPause();

	public void onResume();

	public void onStop();
	
	public void releasePlayerOnPause();

}
