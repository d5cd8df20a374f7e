/*
 * Plain data holder for a subscription type code and an expiry time string; it has no logic beyond
 * getters and setters, so callers interpret both values.
 */
package com.bellanor.iptv.app.bean;

public class ServiceUserType {

    /**
     * 订购类型0：VIP订购用户1：免费用户 1：过期用户
     */
    private int vipType;

    /**
     * 用户订购到期时间 19701010101010
     */
    private String expireTime;

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
