package com.bellanor.iptv.home.homeuser.cardbag.bean;

/**
 * The status values of a card in the card bag.
 */
public class Card {
    /** 未使用 */
    public static final int STATUS_UNUSED = 0;
    /** 已使用 */
    public static final int STATUS_USED = 1;
    /** 已过期 */
    public static final int STATUS_OVER_TIME = 2;
}
