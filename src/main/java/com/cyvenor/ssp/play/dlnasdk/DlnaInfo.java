package com.cyvenor.ssp.play.dlnasdk;

/**
 * What is cast to a TV: the play URL, its definition (resolution) and whether it needs VIP.
 */
public class DlnaInfo {
    public String playUrl;
    public int resolution;
    public boolean isVip;
}
