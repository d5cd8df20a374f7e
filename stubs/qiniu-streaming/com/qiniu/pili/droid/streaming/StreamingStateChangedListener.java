/* Stand-in for the Qiniu PLDroid media streaming SDK (no registry serves it): told of each state of a push stream. */
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
