/* Stand-in for the Qiniu PLDroid media streaming SDK (no registry serves it): told of a push stream's statistics. */
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
