package com.teltenix.net.bean;

/**
 * Common state of the widget infos handed to the host: the ad label ("广告" plus origin) and the
 * media and creative ids.
 */
public abstract class BaseAdWidgetInfoImpBean {
    protected String adLogoAndOriginName;
    /** Media id and creative id of the ad. */
    protected String mid;
    protected String cid;

    public void setAdLogoAndOriginName(String adLogoAndOriginName) {
        this.adLogoAndOriginName = adLogoAndOriginName;
    }
}
