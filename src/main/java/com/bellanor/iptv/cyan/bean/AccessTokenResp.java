/*
 * Serializable holder for an access-token reply: a token string, an expiry number and a login
 * flag, each public and also wrapped by a getter and setter.
 */
package com.bellanor.iptv.cyan.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape.
 */
public class AccessTokenResp implements Serializable{

    /**
     * access_token : YOUR_ACCESS_TOKEN
     * expired_in : 1464850745
     * login : false
     */

    public String access_token;
    public long expired_in;
    public boolean login;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getExpired_in() {
        return expired_in;
    }

    public void setExpired_in(long expired_in) {
        this.expired_in = expired_in;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
