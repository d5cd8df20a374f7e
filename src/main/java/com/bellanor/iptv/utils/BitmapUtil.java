/*
 * Decodes bitmaps from files and raw resources. A file image is first measured without allocating
 * pixels, then decoded at a power-of-two sample size that brings its longer side to at most
 * MAX_SIDE.
 */
package com.bellanor.iptv.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bellanor.iptv.app.WiseTVClientApp;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /** 解码后长边不超过此值 */
    private static final int MAX_SIDE = 1080;

    /**
     * 从文件解码图片，按 2 的幂缩小到长边不超过 MAX_SIDE；文件不可解码时返回 null
     */
    public static Bitmap getBitmap(String path) {
        if (path == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // A file that cannot be decoded leaves outWidth and outHeight at -1. The loop then
            // stops at sample 1, and the second decode returns null.
            int side = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            // Doubles the sample until the sampled side fits. For a 4000x3000 image: 4000 and 2000
            // exceed 1080, and 1000 does not, so the sample is 4.
            while (side / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 解码应用的 raw 资源并关闭其输入流；opts 可为 null
     */
    public static Bitmap decodeRaw(int resId, BitmapFactory.Options opts) {
        // Reads from the application instance's resources, so no caller context is needed.
        InputStream in = WiseTVClientApp.getInstance().getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            // The stream is closed even when decoding throws; a failure to close is only logged.
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
