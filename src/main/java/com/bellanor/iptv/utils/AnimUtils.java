/*
 * Static helpers that run short property animations on a View: horizontal slides across the full
 * screen width, vertical slides by the view's own height, and a two-step shrink. Each method
 * builds an AnimatorSet, starts it and then attaches a listener. The in-animations make the view
 * VISIBLE first, and the top and bottom out-animations set it GONE when they end. Callers learn of
 * completion through OnSlideAnimationEndListener. A main-looper Handler lets toRightSlideAnim
 * split its work into posted steps when ProductFeature.PERFORMANCE is set.
 */
package com.bellanor.iptv.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.bellanor.iptv.app.ProductFeature;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

public class AnimUtils {

    /**
     * Slides the view in from the left, with translationX running from minus the screen width to
     * 0. On a 1920-pixel-wide screen the view starts 1920 pixels left of its laid-out spot and
     * ends in place.
     */
    public static void toRightSlideAnim(View targetView, int duration) {
        // Without the performance flag, the visibility change, set-up and start all happen in one
        // call on the caller's thread.
        if (!ProductFeature.PERFORMANCE) {
            targetView.setVisibility(View.VISIBLE);
            AnimatorSet slideAnimSet = new AnimatorSet();
            int screenWidth = ScreenUtil.getScreenWidth();
            // The property name maps to the view's translationX setter, so the offset is relative
            // to the layout position, not absolute.
            ObjectAnimator toAgioneObjectAnimator = ObjectAnimator.ofFloat(targetView, "translationX", -screenWidth, 0);
            toAgioneObjectAnimator.setDuration(duration);
            slideAnimSet.play(toAgioneObjectAnimator);
            slideAnimSet.start();
            slideAnimSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Completion only logs, and this method offers no callback.
                    W4Log.e("Arlo", "toRightSlideAnim ends");
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            // 性能模式下通过主线程 Handler 分步执行
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    targetView.setVisibility(View.VISIBLE);
                }
            });
            // Both runnables go to the same main-looper Handler, so they run in posting order: the
            // view becomes visible in one message, and the animation is built and started in a
            // later one.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    AnimatorSet slideAnimSet = new AnimatorSet();
                    int screenWidth = ScreenUtil.getScreenWidth();
                    ObjectAnimator toAgioneObjectAnimator = ObjectAnimator.ofFloat(targetView, "translationX", -screenWidth, 0);
                    toAgioneObjectAnimator.setDuration(duration);
                    slideAnimSet.play(toAgioneObjectAnimator);
                    slideAnimSet.start();
                    slideAnimSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            W4Log.e("Arlo", "toRightSlideAnim ends");
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Slides the view out to the left, from 0 to minus the screen width. Visibility is left
     * unchanged, so the view stays VISIBLE but off screen until something moves it back.
     */
    public static void toLeftSlideAnim(View targetView, int duration) {
        AnimatorSet slideAnimSet = new AnimatorSet();
        int screenWidth = ScreenUtil.getScreenWidth();
        ObjectAnimator toAgioneObjectAnimator = ObjectAnimator.ofFloat(targetView, "translationX", 0, -screenWidth);
        toAgioneObjectAnimator.setDuration(duration);
        slideAnimSet.play(toAgioneObjectAnimator);
        slideAnimSet.start();
        slideAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                W4Log.e("Arlo", "toLeftSlideAnim ends");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Slides the view out to the right, from 0 to plus the screen width. With a non-null listener,
     * the callback runs on end and the view then returns to translationX 0. With a null listener
     * the view stays off screen to the right.
     */
    public static void toRightPositiveSlideAnim(final View targetView, int duration, final OnSlideAnimationEndListener mOnBtnAnimationEndListener) {
        AnimatorSet slideAnimSet = new AnimatorSet();
        int screenWidth = ScreenUtil.getScreenWidth();
        ObjectAnimator toAgioneObjectAnimator = ObjectAnimator.ofFloat(targetView, "translationX", 0, screenWidth);
        toAgioneObjectAnimator.setDuration(duration);
        slideAnimSet.play(toAgioneObjectAnimator);
        slideAnimSet.start();
        slideAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOnBtnAnimationEndListener != null) {
                    W4Log.e("Arlo", "toRightPositiveSlideAnim ends");
                    mOnBtnAnimationEndListener.onSlideAnimationEnd();
                    // A 1 ms duration makes the move from the right edge back to 0 effectively
                    // instant, so the view is in place right after the callback.
                    toLeftPositiveSlideAnim(targetView, 1);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Slides the view in from the right, from plus the screen width to 0, after making it VISIBLE.
     * The listener attached here does nothing.
     */
    public static void toLeftPositiveSlideAnim(View targetView, int duration) {
        targetView.setVisibility(View.VISIBLE);
        AnimatorSet slideAnimSet = new AnimatorSet();
        int screenWidth = ScreenUtil.getScreenWidth();
        ObjectAnimator toAgioneObjectAnimator = ObjectAnimator.ofFloat(targetView, "translationX", screenWidth, 0);
        toAgioneObjectAnimator.setDuration(duration);
        slideAnimSet.play(toAgioneObjectAnimator);
        slideAnimSet.start();
        slideAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Drops the view in from above by its own height. The height is read once here, so a view not
     * yet laid out reports 0 and animates from 0 to 0 with no visible motion.
     */
    public static void toTopInAnim(View targetView, int duration) {
        targetView.setVisibility(View.VISIBLE);
        AnimatorSet slideAnimSet = new AnimatorSet();
        ObjectAnimator toAgioneObjectAnimator = ObjectAnimator.ofFloat(targetView, "translationY", -targetView.getHeight(), 0);
        toAgioneObjectAnimator.setDuration(duration);
        slideAnimSet.play(toAgioneObjectAnimator);
        slideAnimSet.start();

    }

    /**
     * Moves the view up by its own height and then sets it GONE, leaving translationY at minus
     * that height.
     */
    public static void toTopOutAnim(final View targetView, int duration) {
        AnimatorSet slideAnimSet = new AnimatorSet();
        ObjectAnimator toAgioneObjectAnimator = ObjectAnimator.ofFloat(targetView, "translationY", 0, -targetView.getHeight());
        toAgioneObjectAnimator.setDuration(duration);
        slideAnimSet.play(toAgioneObjectAnimator);
        slideAnimSet.start();
        slideAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE also takes the view out of layout, so surrounding views can use its space.
                targetView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Raises the view from below by its own height into place, after making it VISIBLE.
     */
    public static void toBottomInAnim(final View targetView, int duration) {
        targetView.setVisibility(View.VISIBLE);
        AnimatorSet slideAnimSet = new AnimatorSet();
        ObjectAnimator toAgioneObjectAnimator = ObjectAnimator.ofFloat(targetView, "translationY", targetView.getHeight(), 0);
        toAgioneObjectAnimator.setDuration(duration);
        // This listener sits on the single ObjectAnimator rather than on the set, and its
        // callbacks are empty.
        toAgioneObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // On each frame this asks for a new layout pass and a redraw of the view, on top of the
        // translation change.
        toAgioneObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                targetView.requestLayout();
                targetView.invalidate();
            }
        });
        slideAnimSet.play(toAgioneObjectAnimator);
        slideAnimSet.start();
    }

    /**
     * Moves the view down by its own height, from 0 to getHeight(), and sets it GONE when the set
     * ends.
     */
    public static void toBottomOutAnim(final View targetView, int duration) {
        AnimatorSet slideAnimSet = new AnimatorSet();
        ObjectAnimator toAgioneObjectAnimator = ObjectAnimator.ofFloat(targetView, "translationY", 0, targetView.getHeight());
        toAgioneObjectAnimator.setDuration(duration);
        slideAnimSet.play(toAgioneObjectAnimator);
        slideAnimSet.start();
        slideAnimSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                targetView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    /**
     * Posts from toRightSlideAnim run on the main thread through this Handler. It is built when
     * the class first loads, so WiseTVClientApp.getInstance() must already return the application
     * by then, or this initializer fails.
     */
    private static Handler mHandler = new Handler(WiseTVClientApp.getInstance()
            .getMainLooper());

    /**
     * Snaps the view to a starting scale, then shrinks it to nothing over 300 ms. The start scale
     * is 1, or 0.5 for video, and with is169Res the Y scale is also multiplied by 9/16. For a 16:9
     * video, X starts at 0.5 and Y at 0.28125; otherwise X and Y start equal. A non-null listener
     * is told when the whole set ends.
     */
    public static void startZoomToSmallAnim(View targetView, boolean is169Res, final boolean isVideo, final OnSlideAnimationEndListener mOnSlideAnimationEndListener) {
        AnimatorSet scaleAnimSet = new AnimatorSet();
        float scale = 1f;
        if (isVideo) {
            scale = 0.5f;
        }
        ObjectAnimator toLargeXObjectAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", scale);
        // Zero duration applies the starting scale at once, before the 300 ms shrink begins.
        toLargeXObjectAnimator.setDuration(0);
        final View view = targetView;
        ObjectAnimator toSmallXObjectAnimator = ObjectAnimator.ofFloat(targetView, "scaleX",
                0);
        toSmallXObjectAnimator.setDuration(300);
        ObjectAnimator toLargeYObjectAnimator;
        if (is169Res) {
            // scale is a float, so the product is computed in float arithmetic: 1f × 9 / 16 gives
            // 0.5625, not the integer 0.
            toLargeYObjectAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", scale * 9 / 16);
        } else {
            toLargeYObjectAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", scale);
        }
        toLargeYObjectAnimator.setDuration(0);
        ObjectAnimator toSmallYObjectAnimator = ObjectAnimator.ofFloat(targetView, "scaleY",
                0);
        toSmallYObjectAnimator.setDuration(300);
        // Set on the AnimatorSet, the accelerating interpolator is passed to each child animation,
        // the zero-length ones included.
        scaleAnimSet.setInterpolator(new AccelerateInterpolator());
        // Each play().before() chain runs its snap and then its shrink. The X and Y chains are
        // independent and run side by side.
        scaleAnimSet.play(toLargeXObjectAnimator).before(toSmallXObjectAnimator);
        scaleAnimSet.play(toLargeYObjectAnimator).before(toSmallYObjectAnimator);
        toSmallXObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // For video, the X pivot moves to three quarters of the width on every frame of
                // the X shrink, so the view collapses toward a point right of centre. With integer
                // math, an 800-pixel width gives a pivot of 600.
                if(isVideo){
                    view.setPivotX(view.getWidth()*3/4);
                }
            }
        });
        scaleAnimSet.start();
        scaleAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOnSlideAnimationEndListener != null) {
                    mOnSlideAnimationEndListener.onSlideAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Completion callback shared by toRightPositiveSlideAnim and startZoomToSmallAnim; both skip
     * it when the listener is null.
     */
    public interface OnSlideAnimationEndListener {

        void onSlideAnimationEnd();
    }
}
