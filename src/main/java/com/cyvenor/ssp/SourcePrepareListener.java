package com.cyvenor.ssp;

/**
 * Told when the play sources of a video were requested: whether it can play, and otherwise the
 * error code and message.
 */
public interface SourcePrepareListener {
    void onSourcePrepared(boolean success, String code, String message);
}
