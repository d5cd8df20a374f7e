/* Stand-in for the Qiniu PLDroid media streaming SDK (no registry serves it): the states of a push stream. */
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    PREPARING,
    READY,
    CONNECTING,
    STREAMING,
    SHUTDOWN,
    IOERROR,
    TORCH_INFO
}
