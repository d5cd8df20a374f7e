package com.cyvenor.ssp.play.bean;

/**
 * A subtitle track of the playing video, by its index in the source's list.
 */
public class SubTitleData {
    private final int index;

    public SubTitleData(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
