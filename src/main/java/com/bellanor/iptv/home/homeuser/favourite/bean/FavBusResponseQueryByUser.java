/*
 * Plain data holder for a response that carries one bus-line record. It has an outer part (an int
 * code, a message, an int flag, an id) and one nested ContentBean. Values are only set and read
 * through getters and setters, with no checks, conversions or defaults. Object fields that were
 * never set stay null, ints stay 0 and booleans stay false.
 */
package com.bellanor.iptv.home.homeuser.favourite.bean;

public class FavBusResponseQueryByUser {

    private int code;
    private String message;
    private int flag;
    /**
     * A single nested record, not a list. It stays null until setContent is called, so callers
     * must check it before reading nested fields.
     */
    private ContentBean content;
    private String id;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Record for one line. It holds identifiers, start, end and current stations, first and last
     * times for each direction, total counts and favourite flags. Times and counts are kept as raw
     * strings. Any comparison or arithmetic needs the caller to parse them and to handle text that
     * is not a number.
     */
    public static class ContentBean {

        /**
         * lineId is an int while busId is a String. To compare the two identifiers, one of them
         * must first be converted.
         */
        private int lineId;
        private String downLastTime;
        private String upFirstTime;
        private String favorTime;
        private boolean isSingle;
        private String curStation;
        private String name;
        private String upLastTime;
        private String endStation;
        private String downFirstTime;
        private String curStationNo;
        private String orgStation;
        /**
         * Counts are stored as text, not numbers. A value such as "12" must be parsed before use,
         * and parsing can fail on empty or non-numeric text.
         */
        private String downTotalCount;
        private String upTotalCount;
        private String busId;
        private boolean isBusFavor;
        private String direction;
        private int busFavorType;

        public String getDownLastTime() {
            return downLastTime;
        }

        public void setDownLastTime(String downLastTime) {
            this.downLastTime = downLastTime;
        }

        public String getUpFirstTime() {
            return upFirstTime;
        }

        public void setUpFirstTime(String upFirstTime) {
            this.upFirstTime = upFirstTime;
        }

        public String getFavorTime() {
            return favorTime;
        }

        public void setFavorTime(String favorTime) {
            this.favorTime = favorTime;
        }

        /**
         * The accessor is named isIsSingle because the boolean field itself is called isSingle.
         * Callers must use this exact name; there is no isSingle() method.
         */
        public boolean isIsSingle() {
            return isSingle;
        }

        public void setIsSingle(boolean isSingle) {
            this.isSingle = isSingle;
        }

        public String getCurStation() {
            return curStation;
        }

        public void setCurStation(String curStation) {
            this.curStation = curStation;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUpLastTime() {
            return upLastTime;
        }

        public void setUpLastTime(String upLastTime) {
            this.upLastTime = upLastTime;
        }

        public String getEndStation() {
            return endStation;
        }

        public void setEndStation(String endStation) {
            this.endStation = endStation;
        }

        public String getDownFirstTime() {
            return downFirstTime;
        }

        public void setDownFirstTime(String downFirstTime) {
            this.downFirstTime = downFirstTime;
        }

        public String getCurStationNo() {
            return curStationNo;
        }

        public void setCurStationNo(String curStationNo) {
            this.curStationNo = curStationNo;
        }

        public String getOrgStation() {
            return orgStation;
        }

        public void setOrgStation(String orgStation) {
            this.orgStation = orgStation;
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

        public String getBusId() {
            return busId;
        }

        public void setBusId(String busId) {
            this.busId = busId;
        }

        /**
         * Same naming pattern as isIsSingle: the field is isBusFavor, so the getter becomes
         * isIsBusFavor.
         */
        public boolean isIsBusFavor() {
            return isBusFavor;
        }

        public void setIsBusFavor(boolean isBusFavor) {
            this.isBusFavor = isBusFavor;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        /**
         * A plain int with no range check. It reads 0 when never set, so an unset value cannot be
         * told apart from a real 0.
         */
        public int getBusFavorType() {
            return busFavorType;
        }

        public void setBusFavorType(int busFavorType) {
            this.busFavorType = busFavorType;
        }

        public int getLineId() {
            return lineId;
        }

        public void setLineId(int lineId) {
            this.lineId = lineId;
        }
    }
}
