/*
 * Holds one bus line's data for two travel directions, up and down, each with its own first and
 * last station names, times, total count and ordered station list. The runWay field picks the
 * active direction. The getCurrentDirection methods read it to return either the up or the down
 * values, and switchRunWay or setRunWay change it, so a caller can flip the direction and call the
 * same getters again to show the other side. Stations are appended per direction through the add
 * methods, and the list getters hand out the live lists, so later edits through them change this
 * bean.
 */
package com.bellanor.iptv.home.homefind.bus.bean;

import java.util.ArrayList;

public class BusLineBean extends BaseBusBean {
    /**
     * Direction codes stored in runWay; this class only ever tests for UP_WAY, so any other value
     * counts as the down direction.
     */
    public static final int UP_WAY = 1;
    public static final int DOWN_WAY = 2;

    /**
     * Zero until setLineId is called.
     */
    int lineId;
    /**
     * The text fields start as empty strings, so their getters return "" rather than null unless a
     * setter is given null.
     */
    String lineName = "";
    String upFirstStationName = "";
    String upEndStationName = "";
    String upFirstStationTime = "";
    String upEndStationTime = "";
    String downFirstStationName = "";
    String downEndStationName = "";
    String downFirstStationTime = "";
    String downEndStationTime = "";
    String currentStationName = "";
    String transferEndStationName = "";
    boolean isSingle = false;//是否单线单程
    /**
     * Counts are kept as strings, exactly as set, with no parsing.
     */
    String upTotalCount = "";
    String downTotalCount = "";
    /**
     * Starts in the up direction, so a new bean's getCurrentDirection methods return the up
     * fields.
     */
    int runWay = UP_WAY;
    /**
     * Both lists are created with the bean and never replaced, so they are never null; their order
     * is the order of the add calls.
     */
    ArrayList<BusStationBean> upStationList = new ArrayList<>();
    ArrayList<BusStationBean> downStationList = new ArrayList<>();

    public BusLineBean() {

    }


    /**
     * Returns upFirstStationName when runWay equals UP_WAY and downFirstStationName for every
     * other value, including values outside 1 and 2 set through setRunWay; for example, runWay 0
     * yields the down name.
     */
    public String getCurrentDirectionFirstStationName(){
        return runWay == UP_WAY ? upFirstStationName : downFirstStationName;
    }

    public String getCurrentDirectionEndStationName(){
        return runWay == UP_WAY ? upEndStationName : downEndStationName;
    }

    public String getCurrentDirectionFirstStationTime(){
        return runWay == UP_WAY ? upFirstStationTime : downFirstStationTime;
    }

    public String getCurrentDirectionEndStationTime(){
        return runWay == UP_WAY ? upEndStationTime : downEndStationTime;
    }

    /**
     * Returns the live list for the active direction, not a copy, so adding to it changes this
     * bean.
     */
    public ArrayList<BusStationBean> getCurrentDirectionStationList(){
        return runWay == UP_WAY ? upStationList : downStationList;
    }

    /**
     * Appends to the end of the up list, and the same station can be added twice.
     */
    public void addUpStatiion(BusStationBean station) {
        upStationList.add(station);
    }

    /**
     * ArrayList.remove(Object) drops only the first element for which equals returns true, and it
     * leaves the list unchanged when none matches.
     */
    public void removeUpStation(BusStationBean stationBean) {
        upStationList.remove(stationBean);
    }

    public ArrayList<BusStationBean> getUpStationList() {
        return upStationList;
    }

    public void addDownStatiion(BusStationBean station) {
        downStationList.add(station);
    }

    public void removeDownStation(BusStationBean stationBean) {
        downStationList.remove(stationBean);
    }

    public ArrayList<BusStationBean> getDownStationList() {
        return downStationList;
    }

    /**
     * Flips UP_WAY to DOWN_WAY and any other value to UP_WAY; for example, runWay 2 becomes 1, and
     * an out-of-range 7 also becomes 1.
     */
    public void switchRunWay() {
        this.runWay = runWay == UP_WAY ? DOWN_WAY : UP_WAY;
    }

    public String getUpFirstStationTime() {
        return upFirstStationTime;
    }

    public void setUpFirstStationTime(String upFirstStationTime) {
        this.upFirstStationTime = upFirstStationTime;
    }

    public String getUpEndStationTime() {
        return upEndStationTime;
    }

    public void setUpEndStationTime(String upEndStationTime) {
        this.upEndStationTime = upEndStationTime;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getUpFirstStationName() {
        return upFirstStationName;
    }

    public void setUpFirstStationName(String upFirstStationName) {
        this.upFirstStationName = upFirstStationName;
    }

    public String getUpEndStationName() {
        return upEndStationName;
    }

    public void setUpEndStationName(String upEndStationName) {
        this.upEndStationName = upEndStationName;
    }

    public int getRunWay() {
        return runWay;
    }

    /**
     * Stores the value unchecked, and any number other than UP_WAY makes the current-direction
     * getters read the down fields.
     */
    public void setRunWay(int runWay) {
        this.runWay = runWay;
    }

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public String getDownFirstStationName() {
        return downFirstStationName;
    }

    public void setDownFirstStationName(String downFirstStationName) {
        this.downFirstStationName = downFirstStationName;
    }

    public String getDownEndStationName() {
        return downEndStationName;
    }

    public void setDownEndStationName(String downEndStationName) {
        this.downEndStationName = downEndStationName;
    }

    public String getDownFirstStationTime() {
        return downFirstStationTime;
    }

    public void setDownFirstStationTime(String downFirstStationTime) {
        this.downFirstStationTime = downFirstStationTime;
    }

    public String getDownEndStationTime() {
        return downEndStationTime;
    }

    public void setDownEndStationTime(String downEndStationTime) {
        this.downEndStationTime = downEndStationTime;
    }

    public String getCurrentStationName() {
        return currentStationName;
    }

    public void setCurrentStationName(String currentStationName) {
        this.currentStationName = currentStationName;
    }

    public String getTransferEndStationName() {
        return transferEndStationName;
    }

    public void setTransferEndStationName(String transferEndStationName) {
        this.transferEndStationName = transferEndStationName;
    }

    /**
     * Reports the flag as last set, which is false by default; no method in this class reads it.
     */
    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public String getDownTotalCount() {
        return downTotalCount;
    }

    public void setDownTotalCount(String downTotalCount) {
        this.downTotalCount = downTotalCount;
    }

    public String getUpTotalCount() {
        return upTotalCount;
    }

    public void setUpTotalCount(String upTotalCount) {
        this.upTotalCount = upTotalCount;
    }

    /**
     * Includes both station lists, so the text grows with every station and uses each station's
     * own toString.
     */
    @Override
    public String toString() {
        return "BusLineBean{" +
                "lineId=" + lineId +
                ", lineName='" + lineName + '\'' +
                ", upFirstStationName='" + upFirstStationName + '\'' +
                ", upEndStationName='" + upEndStationName + '\'' +
                ", upFirstStationTime='" + upFirstStationTime + '\'' +
                ", upEndStationTime='" + upEndStationTime + '\'' +
                ", downFirstStationName='" + downFirstStationName + '\'' +
                ", downEndStationName='" + downEndStationName + '\'' +
                ", downFirstStationTime='" + downFirstStationTime + '\'' +
                ", downEndStationTime='" + downEndStationTime + '\'' +
                ", currentStationName='" + currentStationName + '\'' +
                ", transferEndStationName='" + transferEndStationName + '\'' +
                ", isSingle='" + isSingle + '\'' +
                ", upTotalCount='" + upTotalCount + '\'' +
                ", downTotalCount='" + downTotalCount + '\'' +
                ", runWay=" + runWay +
                ", upStationList=" + upStationList +
                ", downStationList=" + downStationList +
                '}';
    }
}
