/*
 * Draws three dots in a row and pulses each through its own scale animation for a staggered
 * bouncing effect. onCreateAnimators builds looping animators that write each dot's scale into
 * scaleFloats and request a redraw, and draw reads those scales to size each circle.
 */
package com.bellanor.iptv.uiwidget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * 三点跳动指示器
 */
public class BallPulseIndicator extends Indicator {

    //init scale
    public final static float SCALE = 1.0f;

    //scale x ,y
    private float[] scaleFloats = new float[]{SCALE, SCALE, SCALE};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The radius makes three diameters plus two 4px gaps fill the smaller side exactly, 6r + 8
        // = min(w, h); for a 100x40 view, r = 32 / 6 ≈ 5.33.
        float radius = (Math.min(getWidth(), getHeight()) - 8.0f) / 6.0f;
        // Starts one step (a diameter plus a gap) left of centre, so the middle dot lands on the
        // centre.
        float x = getWidth() / 2 - (radius * 2 + 4);
        float y = getHeight() / 2;
        for (int i = 0; i < 3; i++) {
            // save and restore keep each dot's translate and scale from carrying over to the next
            // dot.
            canvas.save();
            float translateX = x + radius * 2 * i + 4 * i ;
            canvas.translate(translateX, y);
            canvas.scale(scaleFloats[i], scaleFloats[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<ValueAnimator>();
        int[] delays = new int[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            final int index = i;

            // Each dot shrinks to 30% and grows back over 750 ms; a repeat count of -1 loops it
            // forever.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);

            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(-1);
            // Delays of 120, 240 and 360 ms offset the dots so they pulse one after another.
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(scaleAnim);
        }
        return animators;
    }
}
