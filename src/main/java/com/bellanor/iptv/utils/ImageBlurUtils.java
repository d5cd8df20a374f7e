/*
 * Blurs a bitmap by shrinking it and then running three rounds of separable box blur, which
 * approximates a Gaussian. blurBitmap prepares a mutable ARGB_8888 working bitmap and copies its
 * pixels into an int array. boxBlur blurs rows into a temp array and then columns back. The result
 * is written back and returned, smaller than the source by the scale factor.
 */
package com.bellanor.iptv.utils;

import android.graphics.Bitmap;

/**
 * 高斯近似模糊（三次盒式模糊），先按比例缩小再模糊，结果为新的位图
 */
public class ImageBlurUtils {

    /**
     * Measured in pixels of the scaled bitmap, so at the default scale of 4 it reaches about 80
     * source pixels.
     */
    private static final int DEFAULT_RADIUS = 20;
    private static final int DEFAULT_SCALE = 4;

    public static Bitmap blurBitmap(Bitmap source) {
        return blurBitmap(source, DEFAULT_RADIUS, DEFAULT_SCALE, false);
    }

    /**
     * @param radius   模糊半径（缩小后的像素）
     * @param scale    缩小倍数，1 为不缩小
     * @param canReuse true 时不缩小的情况下可直接在原图上模糊（原图需可变）
     */
    public static Bitmap blurBitmap(Bitmap source, int radius, int scale, boolean canReuse) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        if (scale < 1) {
            scale = 1;
        }
        // Integer division with a floor of 1: a 1920x1080 source at scale 4 gives 480x270.
        int width = Math.max(1, source.getWidth() / scale);
        int height = Math.max(1, source.getHeight() / scale);
        Bitmap bitmap;
        // The source is blurred in place only when it is unscaled, reuse is allowed and it is
        // mutable. In every other case the caller's bitmap is left untouched.
        if (scale == 1 && canReuse && source.isMutable()) {
            bitmap = source;
        } else if (scale == 1) {
            bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
            // createScaledBitmap can return the source itself when the size does not change, such
            // as a 1x1 image. In that case a copy is made, so the caller's bitmap is neither
            // blurred nor recycled.
            bitmap = scaled == source ? source.copy(Bitmap.Config.ARGB_8888, true)
                    : scaled.copy(Bitmap.Config.ARGB_8888, true);
            // Only the intermediate scaled bitmap is recycled, never the source or the working
            // copy.
            if (scaled != source && scaled != bitmap) {
                scaled.recycle();
            }
        }
        // A radius below 1 returns the prepared copy without blurring.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Math.min(radius, Math.max(w, h));
        for (int pass = 0; pass < 3; pass++) {
            // Each pass blurs rows from pixels into temp, then columns from temp back into pixels,
            // so the final result ends up in pixels.
            boxBlur(pixels, temp, w, h, r, true);
            boxBlur(temp, pixels, w, h, r, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 盒式模糊一行（horizontal）或一列，in 到 out */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        // The window covers r pixels on each side plus the centre: r = 20 gives 41.
        int window = r * 2 + 1;
        for (int line = 0; line < lines; line++) {
            // Rows start at line * w and step by 1; columns start at the column index and step by
            // w.
            int base = horizontal ? line * w : line;
            long sa = 0, sr = 0, sg = 0, sb = 0;
            // Primes the running sums with the window around index 0. Indices below 0 repeat the
            // first pixel, so with r = 2 the first pixel is counted three times.
            for (int k = -r; k <= r; k++) {
                int c = in[base + clamp(k, len) * step];
                // The unsigned shift keeps alpha positive; a signed shift would make an opaque
                // alpha negative.
                sa += c >>> 24;
                sr += (c >> 16) & 0xff;
                sg += (c >> 8) & 0xff;
                sb += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Each channel is the integer mean of the window, packed back into ARGB.
                out[base + i * step] = (int) ((sa / window) << 24 | (sr / window) << 16 | (sg / window) << 8 | (sb / window));
                // Slides the window one step: the pixel at i - r leaves and the one at i + r + 1
                // enters, so each output costs the same whatever the radius. Near the ends both
                // indices clamp to the edge pixels.
                int cOut = in[base + clamp(i - r, len) * step];
                int cIn = in[base + clamp(i + r + 1, len) * step];
                sa += (cIn >>> 24) - (cOut >>> 24);
                sr += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                sg += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                sb += (cIn & 0xff) - (cOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
