/* Stand-in for ExoPlayer 2 (~2.4 API): the tracks of a source, as passed to onTracksChanged. */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    public final int length = 0;
}
