package com.teltenix.model;

/**
 * The ad a player shows: a VAST ad or a boot item.
 */
public class AdData {
    protected Object ad;

    public Object getAd() {
        return ad;
    }

    /** The image shown over a video until it plays: the ad's static resource, if any. */
    public String getCoverUrl() {
        if (ad instanceof VASTAd && ((VASTAd) ad).getCurrentStaticResource() != null) {
            return ((VASTAd) ad).getCurrentStaticResource().getUrl();
        }
        return null;
    }
}
