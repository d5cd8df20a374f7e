/* Stand-in for ExoPlayer 2 (~2.4 API): a media source for a single file or progressive stream. */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {

    public interface EventListener {
        void onLoadError(java.io.IOException error);
    }

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                ExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        // Only the URI is kept; the data source factory, extractors factory, handler and listener
        // are ignored.
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
