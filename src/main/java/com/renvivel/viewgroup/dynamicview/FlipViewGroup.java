package com.renvivel.viewgroup.dynamicview;

/** A view that reports taps and flings through an {@link OnFlipTouchEvent}. */
public interface FlipViewGroup {

    /**
     * A tap (or, with -999 everywhere, a fling) on a flip view: screen point, point in the view,
     * view size.
     */
    interface OnFlipTouchEvent {
        void onTp(float rawX, float rawY, float x, float y, float width, float height);
    }

    void setOnFlipTouchEvent(boolean flipEnabled, OnFlipTouchEvent listener);
}
