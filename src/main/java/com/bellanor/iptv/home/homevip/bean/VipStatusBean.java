package com.bellanor.iptv.home.homevip.bean;

/**
 * Answer of the VIP status call for a bound IPTV box: code 200 means already paid; chargeId and categoryId
 * are what the pay command sends to the box.
 */
public class VipStatusBean {
    private int code;
    private String message;
    private String chargeId;
    private String categoryId;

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

    public String getChargeId() {
        return chargeId;
    }

    public void setChargeId(String chargeId) {
        this.chargeId = chargeId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
