/*
 * Clips an image view to a rounded rectangle whose four corner radii are set in dp through
 * setCornerRadiiDP. Until then every radius is zero and the image draws square. Each draw rebuilds
 * the clip path from the current size, so the rounding follows size changes without extra calls.
 */
package com.bellanor.iptv.uiwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose four corners can each be rounded (radii in dp: top-left, top-right,
 * bottom-left, bottom-right); the picture is clipped to the rounded frame.
 */
public class SelectableRoundedImageView extends AppCompatImageView {

    /**
     * Holds x and y radius pairs in the order Path.addRoundRect reads them: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadiiDP(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        float density = getResources().getDisplayMetrics().density;
        radii[0] = radii[1] = topLeft * density;
        radii[2] = radii[3] = topRight * density;
        // bottomRight comes before bottomLeft because the array runs clockwise, unlike the
        // parameter order. For example, 4 dp at density 3 gives 12 px for both radii of that
        // corner.
        radii[4] = radii[5] = bottomRight * density;
        radii[6] = radii[7] = bottomLeft * density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        // Restoring to the saved count limits the clip to this view's own drawing.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
