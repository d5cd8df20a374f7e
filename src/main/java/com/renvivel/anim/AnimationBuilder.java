package com.renvivel.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Scales a view between its full size and a small window (pivot at its top left) while moving it:
 * new AnimationBuilder().setTarget(v).setDuration(ms).setListener(l).zoomIn(...).start().
 */
public class AnimationBuilder {

    private View target;
    private long duration = 300;
    private Animator.AnimatorListener listener;
    private AnimatorSet set;

    public AnimationBuilder setTarget(View view) {
        target = view;
        return this;
    }

    public AnimationBuilder setDuration(long ms) {
        duration = ms;
        return this;
    }

    public AnimationBuilder setListener(Animator.AnimatorListener l) {
        listener = l;
        return this;
    }

    /** Grows from scale (fromX, fromY) at (smallX, smallY) to scale (toX, toY) at (fullX, fullY). */
    public AnimationBuilder zoomIn(float fromX, float toX, float fromY, float toY, float smallX, float smallY, float fullX, float fullY) {
        return animate(fromX, toX, fromY, toY, smallX, fullX, smallY, fullY);
    }

    /** Shrinks from scale (fromX, fromY) at (fullX, fullY) to scale (toX, toY) at (smallX, smallY). */
    public AnimationBuilder zoomOut(float fromX, float toX, float fromY, float toY, float smallX, float smallY, float fullX, float fullY) {
        return animate(fromX, toX, fromY, toY, fullX, smallX, fullY, smallY);
    }

    private AnimationBuilder animate(float fromX, float toX, float fromY, float toY, float x0, float x1, float y0, float y1) {
        set = new AnimatorSet();
        if (target != null) {
            target.setPivotX(0);
            target.setPivotY(0);
            set.playTogether(ObjectAnimator.ofFloat(target, "scaleX", fromX, toX),
                    ObjectAnimator.ofFloat(target, "scaleY", fromY, toY),
                    ObjectAnimator.ofFloat(target, "translationX", x0, x1),
                    ObjectAnimator.ofFloat(target, "translationY", y0, y1));
        }
        set.setDuration(duration);
        if (listener != null) set.addListener(listener);
        return this;
    }

    public void start() {
        if (set != null) set.start();
    }
}
