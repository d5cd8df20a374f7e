/*
 * Draws its image through a circular clip, using the largest circle centered in the view, for
 * round avatars.
 */
package com.bellanor.iptv.social.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 圆形图片（用户头像）：图片裁成视图中的最大圆。
 */
public class RoundImageView extends NetworkImageView {

    /**
     * Reused on every draw instead of allocating a new path.
     */
    private final Path mClipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 100×80 view gets radius 40 centered at (50,40), so 10 px strips on the
        // left and right are cut off.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore confine the clip to the image drawing. The background is drawn before
        // onDraw, so it is not clipped.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
