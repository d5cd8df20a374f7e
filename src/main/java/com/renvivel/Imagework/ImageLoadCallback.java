package com.renvivel.Imagework;

/** Told whether an image reached its view. */
public interface ImageLoadCallback {

    void onSuccess();

    void onError();
}
