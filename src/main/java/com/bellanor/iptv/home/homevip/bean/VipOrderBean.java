/*
 * Carries the result code, the server's message and the order number of the pre-created order,
 * with plain getters and setters and no checks.
 */
package com.bellanor.iptv.home.homevip.bean;

/**
 * Answer of the VIP order pre-create call.
 */
public class VipOrderBean {
    private int code;
    private String message;
    private String orderNo;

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

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
