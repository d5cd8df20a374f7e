/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): loads an image
 * address into an ImageView.
 */
package com.umeng.comm.core.imageloader;

import android.widget.ImageView;

public interface UMImageLoader {
    void displayImage(String url, ImageView imageView);

    void displayImage(String url, ImageView imageView, ImgDisplayOption option);
}
