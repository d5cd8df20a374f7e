/*
 * Holds one planned route: its totals plus the ordered list of its steps. The totals are stored as
 * given; nothing here sums them from the steps.
 */
package com.bellanor.iptv.home.homefind.bus.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One planned transfer route: distance (m), duration (s), taxi fare, start and end names, its
 * level, and its steps.
 */
public class BusTransferRouteLineBean extends BaseBusBean {
    /**
     * Counts metres and seconds, so 3500 and 1800 mean 3.5 km in 30 minutes.
     */
    private int distance;
    private int duration;
    /**
     * The fare is a float. Unset reads 0.0, the same as a fare of zero, so the two cannot be told
     * apart.
     */
    private float taxiPrice;
    private String starting;
    private String terminal;
    private int level;
    /**
     * Starts as an empty list, so getSteplist returns null only if setSteplist was given null. The
     * getter hands out this same list, so adding to it changes the route.
     */
    private List<BusTransferLineStepBean> steplist = new ArrayList<BusTransferLineStepBean>();

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public float getTaxiPrice() {
        return taxiPrice;
    }

    public void setTaxiPrice(float taxiPrice) {
        this.taxiPrice = taxiPrice;
    }

    public String getStarting() {
        return starting;
    }

    public void setStarting(String starting) {
        this.starting = starting;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<BusTransferLineStepBean> getSteplist() {
        return steplist;
    }

    public void setSteplist(List<BusTransferLineStepBean> steplist) {
        this.steplist = steplist;
    }
}
