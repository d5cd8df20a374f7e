/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): reads the
 * result of the image picker screen.
 */
package com.umeng.comm.core.imagepicker;

import android.content.Intent;

import java.util.List;

public interface ImagePicker {
    /** The picked image paths/URIs carried by the picker's result intent. */
    List<String> parsePickedImageList(Intent data);
}
