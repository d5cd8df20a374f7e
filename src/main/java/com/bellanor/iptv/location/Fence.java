package com.bellanor.iptv.location;

/**
 * A circular geo-fence: a named centre (degrees) and a radius in metres. GeoFenceManager keeps its
 * state: 1 inside, 2 outside.
 */
public class Fence {

    private final String name;
    private final double lat;
    private final double lon;
    private final int fenceCircle;
    private int state;

    public Fence(String name, double lat, double lon, int fenceCircle) {
        this.name = name;
        this.lat = lat;
        this.lon = lon;
        this.fenceCircle = fenceCircle;
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    /**
     * Radius in metres.
     */
    public int getFenceCircle() {
        return fenceCircle;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
