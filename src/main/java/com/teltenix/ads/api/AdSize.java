package com.teltenix.ads.api;

/**
 * Width and height of an ad view in pixels; -1 when unknown. Its text form ("WxH") is used as an
 * ad id.
 */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
