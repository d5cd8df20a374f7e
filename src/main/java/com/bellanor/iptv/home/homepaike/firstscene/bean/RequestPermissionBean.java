package com.bellanor.iptv.home.homepaike.firstscene.bean;

/**
 * The broadcaster-permission answer: code, role (0 none, 1 refused, 2 under review, 3 allowed)
 * and the server's message (the refusal reason).
 */
public class RequestPermissionBean {

    private int code;
    private int role;
    private String message;

    public int getCode() {
        return code;
    }

    public int getRole() {
        return role;
    }

    public String getMessage() {
        return message;
    }
}
