package com.teltenix.model;

/**
 * The ad a player shows: a VAST ad or a boot item.
 */
public class AdData {
    protected Object ad;

    public Object getAd() {
        return ad;
    }
}
