package com.teltenix.model;

import java.io.Serializable;

/**
 * One scoring point of a stars card; confVal is the confidence the cards are ordered by.
 */
public class PointsBean implements Serializable {
    private float confVal;

    public float getConfVal() {
        return confVal;
    }

    public void setConfVal(float confVal) {
        this.confVal = confVal;
    }
}
