/*
 * Hosts an Indicator drawable as the content of a plain View and ties its animation to visibility
 * and window attachment. The animation starts on show(), or on attach while visible, and stops on
 * hide() or detach. The view registers itself as the drawable's callback, so each invalidateSelf
 * from the indicator comes back through invalidateDrawable and redraws the view. onDraw paints the
 * indicator inside the padded bounds that onSizeChanged keeps current.
 */
package com.bellanor.iptv.uiwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;

/**
 * Loading view of the search pages: draws an animated Indicator (three pulsing balls) while
 * shown; hide() stops the animation and hides the view.
 */
public class AVLoadingIndicatorView extends View {

    private Indicator mIndicator;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BallPulseIndicator indicator = new BallPulseIndicator();
        indicator.setColor(ContextCompat.getColor(context, R.color.default_orange_color));
        setIndicator(indicator);
    }

    /**
     * Stops the old drawable and detaches it from this view first, so it no longer triggers
     * redraws. The new one gets the current padded bounds and starts only if the view is visible
     * and attached.
     */
    public void setIndicator(Indicator indicator) {
        if (mIndicator != null) {
            mIndicator.stop();
            mIndicator.setCallback(null);
        }
        mIndicator = indicator;
        indicator.setCallback(this);
        updateBounds(getWidth(), getHeight());
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            indicator.start();
        }
        invalidate();
    }

    public Indicator getIndicator() {
        return mIndicator;
    }

    public void show() {
        setVisibility(VISIBLE);
        mIndicator.start();
    }

    /** Shows the view with a fade-in. */
    public void smoothToShow() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        show();
    }

    public void hide() {
        mIndicator.stop();
        setVisibility(GONE);
    }

    private void updateBounds(int w, int h) {
        if (mIndicator != null) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            // The bounds are the content box inside the padding. Math.max keeps right and bottom
            // from falling below left and top: width 10 with 8 px padding on each side yields an
            // empty rect from 8 to 8 instead of a negative one.
            mIndicator.setBounds(left, top, Math.max(left, w - getPaddingRight()), Math.max(top, h - getPaddingBottom()));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds(w, h);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Claiming the indicator as this view's own drawable lets its invalidation and scheduling
        // calls reach the view.
        return who == mIndicator || super.verifyDrawable(who);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable dr) {
        // The indicator is not a background drawable, so its invalidation has to redraw the whole
        // view explicitly.
        if (dr == mIndicator) {
            invalidate();
        } else {
            super.invalidateDrawable(dr);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            mIndicator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before detach ends the animators, so they do not keep running while the view is
        // off screen.
        mIndicator.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mIndicator.draw(canvas);
    }
}
