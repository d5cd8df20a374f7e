package com.renvivel.Imagework;

import java.io.File;

/** Told where a downloaded image file is, or that it could not be fetched. */
public interface ImageFileCallback {

    void onFileReady(File file);

    void onFailed();
}
