package com.cyvenor.ssp.authbase;

/** The user's account as the host app hands it over: open id, token, and the VIP page to open. */
public class AccountInfo {
    private String openId;
    private String token;
    private String vipurl;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVipurl() {
        return vipurl;
    }

    public void setVipurl(String vipurl) {
        this.vipurl = vipurl;
    }
}
