/* Stand-in for ExoPlayer 2 (~2.4 API): the default track selector (the stand-in player has one track). */
package com.google.android.exoplayer2.trackselection;

import android.os.Handler;

public final class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector(Handler eventHandler) {
    }
}
