/*
 * Holds one shared set of six slide animations, created once when the class is loaded and handed
 * out through getInstance. The four vertical slides move a view by its own full height, last 300
 * ms and keep their end position after finishing. The two horizontal slides last 500 ms and set no
 * fill, so the view is drawn back at its layout position when they end. Getters return the shared
 * instances, and each setter replaces an animation for every caller of getInstance.
 */
package com.bellanor.iptv.video.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class VideoAnimation {
    /**
     * Built eagerly during class initialisation, so every animation exists before the first
     * getInstance call.
     */
    private static VideoAnimation ourInstance = new VideoAnimation();

    private TranslateAnimation tAnimUpOut;
    private TranslateAnimation tAnimUpIn;

    private TranslateAnimation tAnimDownOut;
    private TranslateAnimation tAnimDownIn;

    private TranslateAnimation tAnimRightIn;
    private TranslateAnimation tAnimRightOut;



    public static VideoAnimation getInstance() {
        return ourInstance;
    }

    private VideoAnimation() {

        intAnim();
    }

    private void intAnim() {
        // Moves from the view's own position to one full height above it; a 200 px tall view ends
        // 200 px higher.
        tAnimUpOut = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        tAnimUpOut.setDuration(300);
        // Fill after keeps the final offset drawn when the animation ends, so the view appears
        // gone although its layout position and size stay the same.
        tAnimUpOut.setFillAfter(true);
        tAnimUpOut.setFillEnabled(true);

        // The reverse of the up slide out: starts one full height above and ends at the layout
        // position.
        tAnimUpIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1f , Animation.RELATIVE_TO_SELF, 0f);
        tAnimUpIn.setDuration(300);
        tAnimUpIn.setFillAfter(true);
        tAnimUpIn.setFillEnabled(true);

        // Moves down by the view's own height, so a 200 px tall view ends 200 px lower.
        tAnimDownOut = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
        tAnimDownOut.setDuration(300);
        tAnimDownOut.setFillAfter(true);
        tAnimDownOut.setFillEnabled(true);

        // Starts one full height below and slides up into its layout position.
        tAnimDownIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        tAnimDownIn.setDuration(300);
        tAnimDownIn.setFillAfter(true);
        tAnimDownIn.setFillEnabled(true);

        // Starts half the view's own width to the right; a 400 px wide view starts 200 px right
        // and slides left to its place.
        tAnimRightIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        tAnimRightIn.setDuration(500);
        // Slides right by the full width; without fill after, the view reappears in place when it
        // ends unless the caller hides it.
        tAnimRightOut = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        tAnimRightOut.setDuration(500);
    }

    public TranslateAnimation gettAnimUpOut() {
        return tAnimUpOut;
    }

    /**
     * Replaces the shared instance, so later callers of gettAnimUpOut get the new animation.
     */
    public void settAnimUpOut(TranslateAnimation tAnimUpOut) {
        this.tAnimUpOut = tAnimUpOut;
    }

    public TranslateAnimation gettAnimUpIn() {
        return tAnimUpIn;
    }

    public void settAnimUpIn(TranslateAnimation tAnimUpIn) {
        this.tAnimUpIn = tAnimUpIn;
    }

    public TranslateAnimation gettAnimRightOut() {
        return tAnimRightOut;
    }

    public void settAnimRightOut(TranslateAnimation tAnimRightOut) {
        this.tAnimRightOut = tAnimRightOut;
    }

    public TranslateAnimation gettAnimRightIn() {
        return tAnimRightIn;
    }

    public void settAnimRightIn(TranslateAnimation tAnimRightIn) {
        this.tAnimRightIn = tAnimRightIn;
    }

    public TranslateAnimation gettAnimDownOut() {
        return tAnimDownOut;
    }

    public void settAnimDownOut(TranslateAnimation tAnimDownOut) {
        this.tAnimDownOut = tAnimDownOut;
    }

    public TranslateAnimation gettAnimDownIn() {
        return tAnimDownIn;
    }

    public void settAnimDownIn(TranslateAnimation tAnimDownIn) {
        this.tAnimDownIn = tAnimDownIn;
    }
}
