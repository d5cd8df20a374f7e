/* Stand-in for material-menu (com.balysv.materialmenu; no registry serves it): the burger / arrow / x / check icon. */
package com.balysv.materialmenu;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Draws the icon of its state as strokes of its colour, centered in its bounds. */
public class MaterialMenuDrawable extends Drawable {

    public enum IconState {
        BURGER, ARROW, X, CHECK
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mIconSize;
    private IconState mState = IconState.BURGER;

    /** iconSize and strokeWidth in px. */
    public MaterialMenuDrawable(int color, float iconSize, float strokeWidth) {
        mIconSize = iconSize;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(color);
    }

    public void setIconState(IconState state) {
        mState = state;
        invalidateSelf();
    }

    public IconState getIconState() {
        return mState;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float s = Math.min(mIconSize, Math.min(b.width(), b.height()));
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        float h = s / 2;
        switch (mState) {
            case ARROW:
                canvas.drawLine(cx - h, cy, cx + h, cy, mPaint);
                canvas.drawLine(cx - h, cy, cx, cy - h, mPaint);
                canvas.drawLine(cx - h, cy, cx, cy + h, mPaint);
                break;
            case X:
                canvas.drawLine(cx - h, cy - h, cx + h, cy + h, mPaint);
                canvas.drawLine(cx - h, cy + h, cx + h, cy - h, mPaint);
                break;
            case CHECK:
                canvas.drawLine(cx - h, cy, cx - h / 3, cy + h * 2 / 3, mPaint);
                canvas.drawLine(cx - h / 3, cy + h * 2 / 3, cx + h, cy - h * 2 / 3, mPaint);
                break;
            case BURGER:
            default:
                float gap = s / 3;
                canvas.drawLine(cx - h, cy - gap, cx + h, cy - gap, mPaint);
                canvas.drawLine(cx - h, cy, cx + h, cy, mPaint);
                canvas.drawLine(cx - h, cy + gap, cx + h, cy + gap, mPaint);
                break;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
