/*
 * Serializable holder of one boolean flag, read by isFree and written by setFree.
 */
package com.bellanor.iptv.downloadmedia.data;

import java.io.Serializable;

public class IsPayFee implements Serializable {
    boolean isFree;

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }
}
