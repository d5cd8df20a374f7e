package com.renvivel.mgutil;

/** A click as ad click reports carry it: the point in the ad's area, its move, and which button. */
public class ClickInfo {

    private float areaX;
    private float areaY;
    private float deltaX;
    private float deltaY;
    private int clickPosition = -1;

    public ClickInfo() {
    }

    public ClickInfo(float areaX, float areaY, float deltaX, float deltaY, int clickPosition) {
        this.areaX = areaX;
        this.areaY = areaY;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.clickPosition = clickPosition;
    }

    /** From a touch on a view: the point in the view and its distance from the view's centre. */
    public static ClickInfo from(TouchInfo t) {
        return new ClickInfo(t.x, t.y, t.x - t.width / 2f, t.y - t.height / 2f, -1);
    }

    public float getAreaX() {
        return areaX;
    }

    public float getAreaY() {
        return areaY;
    }

    public float getDeltaX() {
        return deltaX;
    }

    public float getDeltaY() {
        return deltaY;
    }

    /** -1 when the click is not on a numbered button. */
    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }
}
