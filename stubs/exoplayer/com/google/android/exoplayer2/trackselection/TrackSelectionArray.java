/* Stand-in for ExoPlayer 2 (~2.4 API): the selected tracks, as passed to onTracksChanged. */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    public final int length = 0;
}
