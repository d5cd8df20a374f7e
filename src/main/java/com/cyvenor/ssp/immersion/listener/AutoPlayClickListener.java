package com.cyvenor.ssp.immersion.listener;

/** The user tapped play on a page that did not start by itself. */
public interface AutoPlayClickListener {
    void onAutoPlayClick();
}
