package com.bellanor.iptv.home.homeuser.user.bean;

/**
 * A user group of the login answer (extra.groups): its id and badge icon.
 */
public class UserGroupBean {
    private String id;
    private String icon;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }
}
