/* Stand-in for ExoPlayer 2 (~2.4 API): the media structure passed to onTimelineChanged (a single item here). */
package com.google.android.exoplayer2;

public class Timeline {

    public static final Timeline EMPTY = new Timeline();
}
