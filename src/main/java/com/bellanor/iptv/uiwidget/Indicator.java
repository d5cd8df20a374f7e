/*
 * Gives subclasses a shared anti-aliased fill paint and a lifecycle for their ValueAnimators. The
 * animators are created once, on the first start(), and each gets its registered update listener
 * attached right before it starts. stop() strips the listeners and ends the started animators, so
 * a later start() attaches them again without piling up duplicates. Subclasses draw within
 * getBounds() through draw(Canvas, Paint); postInvalidate schedules a redraw through the drawable
 * callback.
 */
package com.bellanor.iptv.uiwidget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the animated loading indicators (BallPulseIndicator): a Drawable that draws with its own
 * paint and runs the animators its subclass creates, redrawing on each update.
 */
public abstract class Indicator extends Drawable implements Animatable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Keyed by animator. put replaces any earlier listener for the same animator, so each animator
     * has at most one.
     */
    private final HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> mUpdateListeners = new HashMap<>();
    /**
     * Null until the first start(). After that the same list is reused, so onCreateAnimators runs
     * once per indicator.
     */
    private ArrayList<ValueAnimator> mAnimators;
    private int mAlpha = 255;

    public Indicator() {
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public int getColor() {
        return mPaint.getColor();
    }

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, mPaint);
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    public void postInvalidate() {
        invalidateSelf();
    }

    /**
     * Registers the listener; it is attached when the animators start and removed when they stop.
     */
    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener updateListener) {
        mUpdateListeners.put(animator, updateListener);
    }

    @Override
    public void start() {
        if (mAnimators == null) {
            mAnimators = onCreateAnimators();
        }
        // Skips a second start while any animator runs. Starting again would restart the animators
        // and add their listeners twice.
        if (isRunning()) {
            return;
        }
        for (ValueAnimator animator : mAnimators) {
            ValueAnimator.AnimatorUpdateListener listener = mUpdateListeners.get(animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (mAnimators == null) {
            return;
        }
        for (ValueAnimator animator : mAnimators) {
            if (animator.isStarted()) {
                // Removing the listeners here is what lets start() add them again without
                // duplicates. end() moves each animator to its final value.
                animator.removeAllUpdateListeners();
                animator.end();
            }
        }
    }

    @Override
    public boolean isRunning() {
        if (mAnimators == null) {
            return false;
        }
        // Counts as running as soon as any one animator is running.
        for (ValueAnimator animator : mAnimators) {
            if (animator.isRunning()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        // Stored separately so that getAlpha returns the last value set.
        mAlpha = alpha;
        mPaint.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the drawn shapes leave the rest of the bounds
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
