/*
 * Describes one route step: distance, duration, start and end addresses, instruction text, the
 * step type, and the vehicle ridden. Steps sit in order in BusTransferRouteLineBean.steplist. The
 * leading and trailing entries carry only an address. Fields they do not carry keep Java defaults:
 * 0 for numbers, and null for the text fields and the vehicle.
 */
package com.bellanor.iptv.home.homefind.bus.bean;

/**
 * One step of a transfer route (walk or ride), or the leading start / trailing end entry that
 * carries only an address. transitRouteStepType holds the step type's name (e.g. "BUSLINE").
 */
public class BusTransferLineStepBean extends BaseBusBean {
    private int distance;
    private int duration;
    private String startAddr;
    private String endAddr;
    private String instructions;
    /**
     * The type is kept as a name string, not an enum, so checks must match the exact text, e.g.
     * "BUSLINE".
     */
    private String transitRouteStepType;
    /**
     * This is null until something sets it, and the start and end entries have none, so readers
     * check it for null before reading the vehicle.
     */
    private BusTransferVehicleInfoBean busTransferVehicleInfoBean;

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

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getTransitRouteStepType() {
        return transitRouteStepType;
    }

    public void setTransitRouteStepType(String transitRouteStepType) {
        this.transitRouteStepType = transitRouteStepType;
    }

    public BusTransferVehicleInfoBean getBusTransferVehicleInfoBean() {
        return busTransferVehicleInfoBean;
    }

    public void setBusTransferVehicleInfoBean(BusTransferVehicleInfoBean busTransferVehicleInfoBean) {
        this.busTransferVehicleInfoBean = busTransferVehicleInfoBean;
    }
}
