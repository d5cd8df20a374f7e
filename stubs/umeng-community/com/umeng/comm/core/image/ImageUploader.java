/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): uploads local
 * pictures before a feed or comment is posted.
 */
package com.umeng.comm.core.image;

import com.umeng.comm.core.beans.ImageItem;

import java.util.List;

public interface ImageUploader {
    /**
     * Uploads the files at the given paths; returns one item per file that was uploaded (a file
     * that cannot be read is left out). Runs on the calling thread.
     */
    List<ImageItem> upload(List<String> paths);
}
