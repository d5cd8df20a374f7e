package com.renvivel.mgutil;

/** Where a touch was: on screen (raw) and in the view, with the view's size. */
public class TouchInfo {

    public final float rawX;
    public final float rawY;
    public final float x;
    public final float y;
    public final int width;
    public final int height;

    public TouchInfo(float rawX, float rawY, float x, float y, int width, int height) {
        this.rawX = rawX;
        this.rawY = rawY;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
