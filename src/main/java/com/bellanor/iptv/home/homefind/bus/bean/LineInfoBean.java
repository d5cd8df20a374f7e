/*
 * Carries one bus line's details as a station-name search returns them. For each direction it
 * holds first and last times, a total count, start and end station names and a vehicle list, and
 * it also holds a direction string, a station list and a list of all vehicles. Every field starts
 * as null, and the setters store the references they are given, so the list setters share the
 * caller's list rather than copy it. Lists of these beans can be sorted, because compareTo orders
 * them by the integer StringUtils.getNumIntInString returns for each line's name.
 */
package com.bellanor.iptv.home.homefind.bus.bean;

import com.bellanor.iptv.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 线路信息，按线路名中的数字排序
 */

public class LineInfoBean implements Serializable,Comparable{
    private String id;
    private String name;
    private String upFirstTime;
    private String upLastTime;
    private String upTotalCount;
    private String downFirstTime;
    private String downLastTime;
    private String downTotalCount;
    private String direction;
    /**
     * Null until set, so callers must check before iterating.
     */
    private List<BusAroundStationBean> stations;
    /**
     * Held apart from the per-direction vehicle lists below, and this class never fills one from
     * the other.
     */
    private List<BusInfoBean> bus_information;
    private String  upDirecFinalStaiton;  //上行 终点站name
    private String  upDirecStartStaiton;  //上行 起点站name
    private String  downDirecFinalStaiton;  //下行 终点站name
    private String  downDirecStartStaiton;  //下行 起点站name

    private List<BusInfoBean> direcUpBus;     //上行车辆 list
    private List<BusInfoBean> direcDownBus;  //下行车辆 list


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpFirstTime() {
        return upFirstTime;
    }

    public void setUpFirstTime(String upFirstTime) {
        this.upFirstTime = upFirstTime;
    }

    public String getUpLastTime() {
        return upLastTime;
    }

    public void setUpLastTime(String upLastTime) {
        this.upLastTime = upLastTime;
    }

    public String getUpTotalCount() {
        return upTotalCount;
    }

    public void setUpTotalCount(String upTotalCount) {
        this.upTotalCount = upTotalCount;
    }

    public String getDownFirstTime() {
        return downFirstTime;
    }

    public void setDownFirstTime(String downFirstTime) {
        this.downFirstTime = downFirstTime;
    }

    public String getDownLastTime() {
        return downLastTime;
    }

    public void setDownLastTime(String downLastTime) {
        this.downLastTime = downLastTime;
    }

    public String getDownTotalCount() {
        return downTotalCount;
    }

    public void setDownTotalCount(String downTotalCount) {
        this.downTotalCount = downTotalCount;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public List<BusAroundStationBean> getStations() {
        return stations;
    }

    /**
     * Keeps the passed list itself, so later changes the caller makes to it show up here.
     */
    public void setStations(List<BusAroundStationBean> stations) {
        this.stations = stations;
    }

    public List<BusInfoBean> getBus_information() {
        return bus_information;
    }

    public void setBus_information(List<BusInfoBean> bus_information) {
        this.bus_information = bus_information;
    }

    public String getUpDirecFinalStaiton() {
        return upDirecFinalStaiton;
    }

    public void setUpDirecFinalStaiton(String upDirecFinalStaiton) {
        this.upDirecFinalStaiton = upDirecFinalStaiton;
    }

    public String getUpDirecStartStaiton() {
        return upDirecStartStaiton;
    }

    public void setUpDirecStartStaiton(String upDirecStartStaiton) {
        this.upDirecStartStaiton = upDirecStartStaiton;
    }

    public String getDownDirecFinalStaiton() {
        return downDirecFinalStaiton;
    }

    public void setDownDirecFinalStaiton(String downDirecFinalStaiton) {
        this.downDirecFinalStaiton = downDirecFinalStaiton;
    }

    public String getDownDirecStartStaiton() {
        return downDirecStartStaiton;
    }

    public void setDownDirecStartStaiton(String downDirecStartStaiton) {
        this.downDirecStartStaiton = downDirecStartStaiton;
    }

    public List<BusInfoBean> getDirecUpBus() {
        return direcUpBus;
    }

    public void setDirecUpBus(List<BusInfoBean> direcUpBus) {
        this.direcUpBus = direcUpBus;
    }

    public List<BusInfoBean> getDirecDownBus() {
        return direcDownBus;
    }

    public void setDirecDownBus(List<BusInfoBean> direcDownBus) {
        this.direcDownBus = direcDownBus;
    }

    /**
     * The raw Comparable means the argument is cast to LineInfoBean, and any other type throws
     * ClassCastException. The result is this name's number minus the other's: for 5 and 12 it is
     * -7, so this line sorts first. Equal numbers give 0, so those lines count as equal whatever
     * the rest of their names say.
     */
    @Override
    public int compareTo(Object o) {
        LineInfoBean temp = (LineInfoBean) o;
        return StringUtils.getNumIntInString(this.getName()) - StringUtils.getNumIntInString(temp.getName());
    }
}
