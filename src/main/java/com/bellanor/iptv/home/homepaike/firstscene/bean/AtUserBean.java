/*
 * Pairs the id and nickname of a user mentioned with @.
 */
package com.bellanor.iptv.home.homepaike.firstscene.bean;

public class AtUserBean {

    public String atUserId;

    public String atNickName;

    public AtUserBean(String atUserId,String atNickName) {
        this.atUserId = atUserId;
        this.atNickName = atNickName;
    }
}
