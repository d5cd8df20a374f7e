package com.renvivel.mgutil;

import android.graphics.Bitmap;

public final class BitmapUtil {

    private BitmapUtil() {
    }

    /** Scaled down (keeping its ratio) so its long side is at most maxSide and short side at most minSide. */
    public static Bitmap resize(Bitmap src, float maxSide, float minSide) {
        if (src == null || maxSide <= 0 || minSide <= 0) return src;
        int w = src.getWidth(), h = src.getHeight();
        int longSide = Math.max(w, h), shortSide = Math.min(w, h);
        float scale = Math.min(1f, Math.min(maxSide / longSide, minSide / shortSide));
        if (scale >= 1f) return src;
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }
}
