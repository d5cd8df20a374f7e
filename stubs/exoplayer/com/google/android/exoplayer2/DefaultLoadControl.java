/* Stand-in for ExoPlayer 2 (~2.4 API): the default buffering policy (the stand-in player buffers nothing). */
package com.google.android.exoplayer2;

public final class DefaultLoadControl implements LoadControl {
}
