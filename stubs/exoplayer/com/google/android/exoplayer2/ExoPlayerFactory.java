/* Stand-in for ExoPlayer 2 (~2.4 API): creates the stand-in SimpleExoPlayer. */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector,
                                                    LoadControl loadControl) {
        // The track selector and load control are ignored, unlike the real factory.
        return new SimpleExoPlayer(context);
    }
}
