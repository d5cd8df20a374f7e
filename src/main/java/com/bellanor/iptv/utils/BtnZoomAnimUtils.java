/*
 * Plays a squash-and-bounce scale effect on a view and then tells an optional listener that it has
 * finished. Two AnimatorSets each chain two scale steps per axis, and a third set runs the shrink
 * set before the grow-back set, so the view goes to 0.2, then 1.2, stays at 1.2, then returns to
 * 1.0. Each of the four steps lasts 200 ms, so the whole effect takes 800 ms.
 */
package com.bellanor.iptv.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class BtnZoomAnimUtils {

    public static void startZoomAnim(final View view, final OnBtnAnimationEndListener mOnBtnAnimationEndListener) {

        // Each ofFloat call below has one target value, so it animates from the property's value
        // at the moment that step starts. With four 200 ms steps in sequence, the effect lasts 800
        // ms in total.
        int playTime = 200;
        AnimatorSet animUp = new AnimatorSet();
        AnimatorSet animDown = new AnimatorSet();
        AnimatorSet all = new AnimatorSet();
        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.2f});
        animatorX1.setDuration(playTime);
        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1f});
        animatorX2.setDuration(playTime);
        ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.2f});
        animatorY1.setDuration(playTime);
        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1f});
        animatorY2.setDuration(playTime);

        // The shrink set runs first: it goes down to 0.2, then overshoots to 1.2. The grow-back
        // set's first step then targets 1.2, which is the value the view already has, so the view
        // holds that size for 200 ms before easing back to 1.0.
        ObjectAnimator animatorDownX1 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.2f});
        animatorDownX1.setDuration(playTime);
        ObjectAnimator animatorDownX2 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.2f});
        animatorDownX2.setDuration(playTime);
        ObjectAnimator animatorDownY1 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.2f});
        animatorDownY1.setDuration(playTime);
        ObjectAnimator animatorDownY2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.2f});
        animatorDownY2.setDuration(playTime);

        animUp.setInterpolator(new AccelerateInterpolator());
        animDown.setInterpolator(new DecelerateInterpolator());
        animUp.play(animatorX1).before(animatorX2);
        animUp.play(animatorY1).before(animatorY2);
        animDown.play(animatorDownX1).before(animatorDownX2);
        animDown.play(animatorDownY1).before(animatorDownY2);

        // This order makes the return to normal size play last, which leaves the view at scale 1.0
        // when the effect ends.
        all.play(animDown).before(animUp);
        all.start();
        all.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The listener may be null when the caller needs no callback. Android also calls
                // onAnimationEnd after a cancel, so the callback runs in that case too.
                if (mOnBtnAnimationEndListener != null) {
                    mOnBtnAnimationEndListener.onBtnAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Callback for code that must wait until the 800 ms scale effect has ended, for example before
     * it navigates away.
     */
    public interface OnBtnAnimationEndListener{
        void onBtnAnimationEnd();
    }
}
