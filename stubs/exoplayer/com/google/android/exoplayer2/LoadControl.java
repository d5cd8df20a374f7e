/* Stand-in for ExoPlayer 2 (~2.4 API): buffering policy handed to the player factory. */
package com.google.android.exoplayer2;

public interface LoadControl {
}
