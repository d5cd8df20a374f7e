/*
 * Carries the three strings the captcha page returns, session id, sig and nc_token, as plain
 * fields with getters and setters; nothing here validates them or checks that all three are set.
 */
package com.bellanor.iptv.app.bean;

/**
 * Result of the slider captcha page (DialogSendFail, JS bridge getSlideData).
 */
public class SendMsgBean {

    private String sessionid;

    private String sig;

    private String nc_token;

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getNc_token() {
        return nc_token;
    }

    public void setNc_token(String nc_token) {
        this.nc_token = nc_token;
    }
}
