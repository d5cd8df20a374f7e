/*
 * Holds one VIP order as plain fields that are set and read unchanged; nothing here parses the
 * expiry string or checks the coded ints.
 */
package com.bellanor.iptv.app.bean;

/**
 * One VIP order of /v11/order/records/list. expireTime is "yyyy-MM-dd HH:mm:ss".
 */
public class ServiceRecordPayVip {

    private String productName;

    private String typeName;

    private String expireTime;

    /**
     * 1 continuous (auto-renew), other values single purchase.
     */
    private int continueType;

    /**
     * 1 month, 2 quarter, 3 half year, 4 year.
     */
    private int cycleType;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returned as the raw string, so comparing it with a date needs parsing with the pattern given
     * for this class.
     */
    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getContinueType() {
        return continueType;
    }

    public void setContinueType(int continueType) {
        this.continueType = continueType;
    }

    /**
     * Any value other than 1 to 4 is stored and returned as is, so a reader that maps the cycle
     * needs a default case.
     */
    public int getCycleType() {
        return cycleType;
    }

    public void setCycleType(int cycleType) {
        this.cycleType = cycleType;
    }
}
