package com.bellanor.iptv.home.homeuser.user.bean;

import java.io.Serializable;

/**
 * The token part of a refresh answer; TokenBean(RefreshTokenBean) copies these three values.
 */
public class RefreshTokenBean implements Serializable {
    private String access_token;
    private String refresh_token;
    private String expires;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getExpires() {
        return expires;
    }
}
