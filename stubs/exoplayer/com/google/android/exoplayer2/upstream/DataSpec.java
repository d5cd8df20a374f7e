/* Stand-in for ExoPlayer 2 (~2.4 API): the region of data to read (the whole of a URI here). */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {

    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
