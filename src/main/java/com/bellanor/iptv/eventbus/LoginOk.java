/*
 * Carries a status string and a callback string as public fields, both set by the constructor.
 */
package com.bellanor.iptv.eventbus;

public class LoginOk {

    public String status = "";
    public String callback = "";

    public LoginOk(String status, String callback) {
        this.status = status;
        this.callback = callback;
    }
}
