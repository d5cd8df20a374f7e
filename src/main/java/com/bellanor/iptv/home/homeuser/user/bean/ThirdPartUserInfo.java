/*
 * Carries the profile and token fields returned by a third-party login.
 */
package com.bellanor.iptv.home.homeuser.user.bean;

public class ThirdPartUserInfo {
    /**
     * Of these fields, only token, nickname, pay_token and refresh_token have accessors in this
     * class. The rest can be filled only by field access, for example by reflection-based parsing.
     */
    private String token;
    private String nickname;
    private String pay_token;
    private String openid;
    private String unionid;
    private String gender;
    /**
     * Both expiry values are kept as strings, so this class neither parses nor compares them.
     */
    private String expiresIn;
    private String expiresTime; //到期时间
    private String icon;
    private String province;
    private String city;
    private String country;
    private String weibo;
    private String refresh_token;

    public void setToken(String token) {
        this.token = token;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPay_token(String pay_token) {
        this.pay_token = pay_token;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPay_token() {
        return pay_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
