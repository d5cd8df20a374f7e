/*
 * Draws a white 90-degree arc inset by its stroke width and turns it 8 degrees per frame while the
 * view is visible, asking for the next frame from inside onDraw so the wheel keeps spinning
 * without a timer or animator.
 */
package com.teltenix.platform.view.ViewGroup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The spinning wheel shown while a feed video ad loads.
 */
public class ProgressWheel extends View {
    private static final int SWEEP = 90;
    private static final int STEP = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int angle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The stroke is 4 dp turned into pixels, e.g. 8 px at density 2.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        // Insetting by the stroke width keeps the outer half of the stroke from being clipped at
        // the view's edges.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, SWEEP, false, paint);
        // Only a visible wheel advances and schedules another frame, so a hidden one stops
        // redrawing itself; the modulo wraps 352 + 8 back to 0.
        if (getVisibility() == VISIBLE) {
            angle = (angle + STEP) % 360;
            postInvalidateOnAnimation();
        }
    }
}
