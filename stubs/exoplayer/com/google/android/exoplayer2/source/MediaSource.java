/* Stand-in for ExoPlayer 2 (~2.4 API): a source of media the player is prepared with. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    /** The media's address (the stand-in player reads it to tell a missing local file). */
    Uri getUri();
}
