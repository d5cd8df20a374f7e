/*
 * Holds one server reply field saying whether a queried value already exists.
 */
package com.bellanor.iptv.home.homeuser.user.bean;

public class DefaultUserResponseDataBean {
    /**
     * A Boxed Boolean, so it can be null when the reply omits the field.
     */
    Boolean exist;

    public Boolean getExist() {
        return exist;
    }

    public void setExist(Boolean exist) {
        this.exist = exist;
    }
}
