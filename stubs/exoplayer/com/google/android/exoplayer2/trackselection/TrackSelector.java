/* Stand-in for ExoPlayer 2 (~2.4 API): chooses tracks for the player. */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
