package com.rallerel.imgo.data;

/** Ids of the player's ad slots (pre-roll page and slot). */
public final class MgtvPlayerConstants {

    public static final String MGSDK_PPID = "mgsdk_player";
    public static final String MGSDK_PREID = "mgsdk_preroll";

    private MgtvPlayerConstants() {
    }
}
