package com.teltenix.model;

/**
 * Data of an interactive web creative: the VAST ad whose page it shows.
 */
public class WebAdData {
    private VASTAd vastAd;

    public WebAdData setVastAd(VASTAd vastAd) {
        this.vastAd = vastAd;
        return this;
    }

    public VASTAd getVastAd() {
        return vastAd;
    }
}
