package com.cyvenor.thirdsdk.dlna.callback;

/**
 * Progress of a cast: status 1 the media is ready (search for a device), 2 a device takes it;
 * or an error code.
 */
public interface DlnaCallback {
    void onStatus(int status);

    void onError(String error);
}
