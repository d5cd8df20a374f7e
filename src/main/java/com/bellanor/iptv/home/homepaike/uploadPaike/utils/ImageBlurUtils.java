package com.bellanor.iptv.home.homepaike.uploadPaike.utils;

import android.graphics.Bitmap;

/**
 * Blurs the video thumbnail shown behind the upload form.
 */
public class ImageBlurUtils {

    private static final int RADIUS = 5;
    private static final int ITERATIONS = 3;

    /**
     * Returns a new bitmap: a box blur of the given radius run horizontally and vertically a few
     * times (close to a Gaussian blur). The source is left as it is.
     */
    public static Bitmap BoxBlurFilter(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        bmp.getPixels(in, 0, width, 0, 0, width, height);
        for (int i = 0; i < ITERATIONS; i++) {
            blur(in, out, width, height, RADIUS);
            blur(out, in, height, width, RADIUS);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(in, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each row of in over a window of 2 * radius + 1 pixels and writes the rows to out as
     * columns (transposed), so two calls blur both ways.
     */
    private static void blur(int[] in, int[] out, int width, int height, int radius) {
        int window = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int rowStart = y * width;
            long a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[rowStart + clamp(i, width)];
                a += (p >>> 24) & 0xff;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (int) ((a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window));
                int next = in[rowStart + clamp(x + radius + 1, width)];
                int prev = in[rowStart + clamp(x - radius, width)];
                a += ((next >>> 24) & 0xff) - ((prev >>> 24) & 0xff);
                r += ((next >> 16) & 0xff) - ((prev >> 16) & 0xff);
                g += ((next >> 8) & 0xff) - ((prev >> 8) & 0xff);
                b += (next & 0xff) - (prev & 0xff);
            }
        }
    }

    private static int clamp(int i, int size) {
        return i < 0 ? 0 : i >= size ? size - 1 : i;
    }
}
