/*
 * Collects a target, type, duration and listener through chained setters. build turns them into a
 * new AnimatorSet on each call, animating from 0 to 1, and starting it is left to the caller.
 */
package com.renvivel.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/** Builds a view animation: new AnimationBuilder().target(v).type(t).duration(ms).listener(l).build().start(). */
public class AnimationBuilder {

    private View target;
    /**
     * Any type other than ALPHA scales, so the default SCALE gives the scaling animation.
     */
    private AnimationType type = AnimationType.SCALE;
    private long duration = 300;
    private Animator.AnimatorListener listener;

    public AnimationBuilder target(View view) {
        target = view;
        return this;
    }

    public AnimationBuilder type(AnimationType t) {
        type = t;
        return this;
    }

    public AnimationBuilder duration(long ms) {
        duration = ms;
        return this;
    }

    public AnimationBuilder listener(Animator.AnimatorListener l) {
        listener = l;
        return this;
    }

    public Animator build() {
        AnimatorSet set = new AnimatorSet();
        if (type == AnimationType.ALPHA) {
            // ALPHA fades the view from transparent to opaque and leaves the pivot alone.
            set.play(ObjectAnimator.ofFloat(target, "alpha", 0f, 1f));
        } else {
            if (type == AnimationType.SCALEMIDDLE && target != null) {
                // The pivot uses the current size. A view not yet laid out has width and height 0,
                // so its pivot goes to its top left.
                target.setPivotX(target.getWidth() / 2f);
                target.setPivotY(target.getHeight() / 2f);
            }
            // SCALE keeps whatever pivot the view already has.
            set.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 0f, 1f), ObjectAnimator.ofFloat(target, "scaleY", 0f, 1f));
        }
        set.setDuration(duration);
        if (listener != null) set.addListener(listener);
        return set;
    }
}
