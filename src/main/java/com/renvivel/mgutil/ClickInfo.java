package com.renvivel.mgutil;

/** A click as ad click reports carry it: the point in the ad's area, its move, and which button. */
public class ClickInfo {

    private float areaX;
    private float areaY;
    private float deltaX;
    private float deltaY;
    private int clickPosition = -1;
    private float width;
    private float height;
    private String clickId;
    private boolean canceled;
    private boolean blocked;

    public ClickInfo() {
    }

    public ClickInfo(float areaX, float areaY, float deltaX, float deltaY, int clickPosition) {
        this.areaX = areaX;
        this.areaY = areaY;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.clickPosition = clickPosition;
    }

    /** A tap on a view: its raw point, its point in the view and the view's size. */
    public ClickInfo(float rawX, float rawY, float x, float y, float width, float height) {
        this(x, y, x - width / 2f, y - height / 2f, -1);
        this.width = width;
        this.height = height;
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

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** The id the click's reports share; null lets the handler make one. */
    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    /** A click the user took back (e.g. slid off the ad): reported, not followed. */
    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    /** A click whose landing must not open (the ad's reports still go out). */
    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
}
