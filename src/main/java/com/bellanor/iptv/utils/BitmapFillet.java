/*
 * Returns a copy of a bitmap with rounded corners, chosen by a type constant. It paints an opaque
 * mask of a rounded rectangle, fills in the corners that should stay square, then draws the source
 * through the mask with SRC_IN.
 */
package com.bellanor.iptv.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片圆角：按类型给四角、上边、下边、左边或右边两角做圆角
 */
public class BitmapFillet {

    /**
     * The constants are only compared in the switch. Any value other than TOP, BOTTOM, LEFT or
     * RIGHT, ALL included, rounds all four corners.
     */
    public static final int ALL = 347120;
    public static final int TOP = 547120;
    public static final int LEFT = 147120;
    public static final int RIGHT = 247120;
    public static final int BOTTOM = 447120;

    public static Bitmap fillet(int type, Bitmap bitmap, int roundPx) {
        if (bitmap == null) {
            return null;
        }
        try {
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            // The output is ARGB_8888 so that the cut corners can be transparent.
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            final RectF rectF = new RectF(0, 0, width, height);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            // 不需要圆角的一侧用直角矩形补齐
            switch (type) {
                case TOP:
                    // For TOP, a square rectangle from roundPx downward covers the two lower
                    // corners, leaving only the top ones rounded. A 100x60 bitmap with roundPx 10
                    // is filled from y 10 to 60.
                    canvas.drawRect(new RectF(0, roundPx, width, height), paint);
                    break;
                case BOTTOM:
                    canvas.drawRect(new RectF(0, 0, width, height - roundPx), paint);
                    break;
                case LEFT:
                    canvas.drawRect(new RectF(roundPx, 0, width, height), paint);
                    break;
                case RIGHT:
                    canvas.drawRect(new RectF(0, 0, width - roundPx, height), paint);
                    break;
                default:
                    break;
            }
            // SRC_IN keeps source pixels only where the mask is already drawn, so the corners
            // outside it stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            final Rect rect = new Rect(0, 0, width, height);
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return output;
        } catch (OutOfMemoryError e) {
            // When the new bitmap cannot be allocated, the original is returned as it is, not
            // rounded.
            return bitmap;
        }
    }
}
