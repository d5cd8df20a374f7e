package com.bellanor.iptv.home.homefind.epg.bean;

import java.io.Serializable;

/**
 * One box bound to the user, as the server lists it (v1/bind/bindedSTB data[], the login's
 * data[]): id is the box account id, bindId the binding the socket orders carry, company, area and
 * cp the box's operator, region and content provider; expire when the binding ends.
 */
public class EPGBindInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String bindId;
    private String company;
    private String area;
    private String cp;
    private String expire;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }
}
