/*
 * Data holder for a subscription flag and an expiry string.
 */
package com.bellanor.iptv.app.bean;

public class ServiceAuth {
    /**
     * 用户订购状态 1订购 0未订
     * {
     * "auth":1,
     * "expireTime":"19701010101010"
     * }
     */
    private int auth;

    private String expireTime;

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    /**
     * True only when auth equals 1; any other value counts as not subscribed.
     */
    public boolean isAuth() {
        return auth == 1;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
