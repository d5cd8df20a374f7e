/*
 * Draws a bar driven by a ValueAnimator that runs from 0 to 1 linearly every 800 ms and repeats
 * without end. start shows the view and runs the animator; each frame stores the fraction and
 * invalidates. onDraw then draws a rectangle centred on the width, whose half-width grows with the
 * fraction while its alpha falls. cancle stops the animator and hides the view, and detaching
 * stops it too.
 */
package com.bellanor.iptv.home.homepaike.ali.view.video;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A thin loading bar along the bottom of the player: while loading, a bright band grows from the
 * centre to both edges over and over; cancle() hides it.
 */
public class LoadingView extends View {

    /**
     * Length of one grow-and-fade cycle in milliseconds.
     */
    private static final long CYCLE_MS = 800;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;

    public LoadingView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        // Hidden until start is called.
        setVisibility(GONE);
    }

    public void start() {
        setVisibility(VISIBLE);
        // Created on the first start and reused by later calls.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(CYCLE_MS);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fraction = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // Skipping start while it is already running keeps the band from jumping back to zero on
        // repeated start calls.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void cancle() {
        if (animator != null) {
            animator.cancel();
        }
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animator from invalidating a view that is no longer attached;
        // visibility is left as it was.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, width 400 and fraction 0.5 give half = 100, so the rectangle spans 100 to
        // 300 with alpha (int) 127.5 = 127.
        float half = getWidth() / 2f * fraction;
        // Fades out as it widens.
        paint.setAlpha((int) (255 * (1f - fraction)));
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), paint);
    }
}
