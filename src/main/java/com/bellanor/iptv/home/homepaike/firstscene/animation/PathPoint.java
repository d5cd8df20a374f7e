package com.bellanor.iptv.home.homepaike.firstscene.animation;

/**
 * A point of a heart's floating path, with the sideways offset it was given.
 */
public class PathPoint {

    public float x;
    public float y;
    public int offset;

    /**
     * @param path the path the point belongs to (kept for the caller's form; the point needs
     *             nothing from it)
     */
    public PathPoint(HeartPath path, float x, float y) {
        this.x = x;
        this.y = y;
    }
}
