/*
 * A frame layout the user can drag with one finger, kept inside the screen. On press it stores the
 * offset between the view's position and the raw touch point. On each move it places the view at
 * the touch point plus that offset. getX and getY clamp that position against the display size
 * read at creation or by resetWidthAndHeight.
 */
package com.bellanor.iptv.home.homepaike.firstscene.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Description: 连线小窗view
 */
public class LiveMicSmallCameraFrameView extends FrameLayout {


        private final static String TAG = "SmallCameraFrameView";
        private DisplayMetrics dm = getResources().getDisplayMetrics();
        /**
         * The drag bounds in pixels, taken from the display metrics rather than from the parent's
         * size.
         */
        private int width, height;

        public LiveMicSmallCameraFrameView(Context context) {
            super(context);
            init();
        }

        public LiveMicSmallCameraFrameView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

    /**
     * Re-reads the bounds from the stored display metrics object, the same way init does.
     */
    public void resetWidthAndHeight(){
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

        private void init() {
            width = dm.widthPixels;
            height = dm.heightPixels;
        }

        private float dX, dY;

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Example: the view is at x=100 and the finger is at raw x=150, so dX=-50.
                    // Moving the finger to 400 puts the view at 350.
                    dX = getX() - event.getRawX();
                    dY = getY() - event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getRawX() + dX;
                    float moveY = event.getRawY() + dY;
                    // A zero duration makes the animator jump straight to the clamped position on
                    // every move event.
                    animate()
                            .x(getX(moveX))
                            .y(getY(moveY))
                            .setDuration(0)
                            .start();
                    break;
                // Returning false for up and all other actions means only down and move are
                // consumed.
                default:
                    return false;
            }
            return true;
        }

        /**
         * Example: with width 1080 and a view 300 wide, a moveX of 900 clamps to 780, and -20
         * clamps to 0. The same rule applies to y in getY.
         */
        private float getX(float moveX) {
            float x;
            if (moveX <= 0) {
                x = 0;
            } else if (moveX >= width - getWidth()) {
                x = width - getWidth();
            } else {
                x = moveX;
            }
            return x;
        }

        private float getY(float moveY) {
            float y;
            if (moveY <= 0) {
                y = 0;
            } else if (moveY >= height - getHeight()) {
                y = height - getHeight();
            } else {
                y = moveY;
            }
            return y;
        }
}
