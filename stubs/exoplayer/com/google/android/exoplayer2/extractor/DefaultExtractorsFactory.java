/* Stand-in for ExoPlayer 2 (~2.4 API): the default container extractors (the stand-in decodes nothing). */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
