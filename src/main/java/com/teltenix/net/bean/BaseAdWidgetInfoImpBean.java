package com.teltenix.net.bean;

/**
 * Common state of the widget infos handed to the host: the ad label ("广告" plus origin).
 */
public abstract class BaseAdWidgetInfoImpBean {
    protected String adLogoAndOriginName;

    public void setAdLogoAndOriginName(String adLogoAndOriginName) {
        this.adLogoAndOriginName = adLogoAndOriginName;
    }
}
