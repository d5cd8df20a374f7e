package com.teltenix.model;

/**
 * Ad data handed to a renderer's player, with the flag telling whether the player may reuse the
 * view it already shows.
 */
public class AdRenderData extends AdData {
    private boolean reuse;

    public AdRenderData setData(Object ad) {
        return setData(ad, false);
    }

    public AdRenderData setData(Object ad, boolean reuse) {
        this.ad = ad;
        this.reuse = reuse;
        return this;
    }

    public boolean isReuse() {
        return reuse;
    }
}
