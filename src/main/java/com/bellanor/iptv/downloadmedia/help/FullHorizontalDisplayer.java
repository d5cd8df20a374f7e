package com.bellanor.iptv.downloadmedia.help;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Image-loader displayer that scales each loaded bitmap uniformly so its width equals the width
 * given at construction. It then sets the scaled copy on the target.
 */
public class FullHorizontalDisplayer implements BitmapDisplayer {

    int width;

    public FullHorizontalDisplayer(int w) {
        width = w;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        Matrix matrix = new Matrix();
        // The same factor goes on both axes to keep the aspect ratio. For example, width 720 and a
        // 360x200 bitmap give 2.0 and a 720x400 result.
        float scalew = width * 1.0f / bitmap.getWidth();
        matrix.setScale(scalew, scalew);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        imageAware.setImageBitmap(resizeBmp);
    }
}
