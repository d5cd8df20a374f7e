/*
 * Clips the image to a rounded rectangle covering the whole view, for topic icons.
 */
package com.bellanor.iptv.social.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 话题图标：圆角矩形的图片。
 */
public class TopicRoundImageView extends NetworkImageView {

    /**
     * Corner radius in dp, converted to pixels on each draw.
     */
    private static final float CORNER_DP = 6;

    private final Path mClipPath = new Path();

    private final RectF mRect = new RectF();

    public TopicRoundImageView(Context context) {
        super(context);
    }

    public TopicRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, at density 3.0 the radius is 6 × 3 = 18 px.
        float corner = CORNER_DP * getResources().getDisplayMetrics().density;
        // Rebuilt on every draw, so the clip follows size changes.
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, corner, corner, Path.Direction.CW);
        // save and restore keep the clip from affecting later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
