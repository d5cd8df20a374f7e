/*
 * Holds one saved bus line favorite: an id, a name, a category, the chosen station by name and
 * index, a direction with its first and end stations, a creation time and an optional distance to
 * the station. Each field is read and written only through its own getter and setter, with no
 * checks that tie fields together.
 */
package com.bellanor.iptv.home.homefind.bus.bean;

/**
 * 收藏公交线路
 */
public class FavoriteBusLineBean extends BaseBusBean {
    /**
     * Category codes for favType; setFavType accepts any int, so values outside 1 to 4 are kept as
     * given.
     */
    public static final int FAV_WORK_TYPE = 1;
    public static final int FAV_HOME_TYPE = 2;
    public static final int FAV_STUDY_TYPE = 3;
    public static final int FAV_OTHER_TYPE = 4;
    int favId;
    String favName;
    /**
     * A new favorite falls in the other category until setFavType is called.
     */
    int favType = FAV_OTHER_TYPE;
    String currentStationName;
    int currentStationIndex;
    /**
     * Zero until set, which matches neither BusLineBean.UP_WAY nor DOWN_WAY, so passing it
     * unchanged to BusLineBean.setRunWay selects the down direction there.
     */
    int runWay;
    String firstStationName;
    String endStationName;
    String createTime;
    //站台距离
    Integer stationDistance;

    public FavoriteBusLineBean() {

    }

    /**
     * Returns null until setStationDistance has been called, so unboxing the result to int before
     * then throws NullPointerException.
     */
    public Integer getStationDistance() {
        return stationDistance;
    }

    /**
     * Takes a primitive int, so once the distance is set, this method can't clear it back to null.
     */
    public void setStationDistance(int stationDistance) {
        this.stationDistance = stationDistance;
    }

    public String getFavName() {
        return favName;
    }

    public void setFavName(String favName) {
        this.favName = favName;
    }

    public int getCurrentStationIndex() {
        return currentStationIndex;
    }

    public void setCurrentStationIndex(int currentStationIndex) {
        this.currentStationIndex = currentStationIndex;
    }

    public int getFavId() {
        return favId;
    }

    public void setFavId(int favId) {
        this.favId = favId;
    }

    public int getFavType() {
        return favType;
    }

    public void setFavType(int favType) {
        this.favType = favType;
    }

    public String getCurrentStationName() {
        return currentStationName;
    }

    public void setCurrentStationName(String currentStationName) {
        this.currentStationName = currentStationName;
    }

    public int getRunWay() {
        return runWay;
    }

    public void setRunWay(int runWay) {
        this.runWay = runWay;
    }

    public String getFirstStationName() {
        return firstStationName;
    }

    public void setFirstStationName(String firstStationName) {
        this.firstStationName = firstStationName;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Fields that were never set print as null, and stationDistance also prints as null until it
     * is assigned.
     */
    @Override
    public String toString() {
        return "FavoriteBusLineBean{" +
                "favId=" + favId +
                ", favName='" + favName + '\'' +
                ", favType=" + favType +
                ", currentStationName='" + currentStationName + '\'' +
                ", currentStationIndex=" + currentStationIndex +
                ", runWay=" + runWay +
                ", firstStationName='" + firstStationName + '\'' +
                ", endStationName='" + endStationName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", stationDistance=" + stationDistance +
                '}';
    }
}
