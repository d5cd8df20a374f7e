/* Stand-in for ExoPlayer 2 (~2.4 API): makes container extractors for an ExtractorMediaSource. */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
