package com.renvivel.mgutil;

/** The screen size in pixels, kept by the ad kit when it starts (0 before). */
public final class ScreenSize {

    public static int width;
    public static int height;

    private ScreenSize() {
    }

    public static void update(android.content.Context context) {
        android.graphics.Point p = ScreenUtil2.getScreenSize(context);
        width = p.x;
        height = p.y;
    }
}
