package com.bellanor.iptv.home.homefind.epg.bean;

import java.io.Serializable;

/**
 * The phone's binding to a TV box as the app keeps it (PreferencesUtils.setScreenSwitchInfo):
 * userId is the box account id (EPGBindInfo.id), bindId the box session the socket orders carry.
 * Also parsed from the unbind answer, where only code is read (1 = done).
 */
public class BindResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String userId;
    private String bindId;
    private String company;
    private String area;
    private String cp;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
}
