package com.cyvenor.ssp.authbase;

/** The host app's VIP purchase hook (the player only keeps it). */
public interface VipCallback {
}
