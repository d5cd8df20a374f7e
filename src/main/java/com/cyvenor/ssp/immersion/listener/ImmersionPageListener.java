package com.cyvenor.ssp.immersion.listener;

/** Page changes of the immersion (one video per screen) list. */
public interface ImmersionPageListener {
    /** The first layout is done. */
    void onInitComplete();

    /** A page left the screen (next: whether it went down). */
    void onPageRelease(boolean next, int position);

    void onPageSelected(int position, boolean isBottom);

    void onPageScrolled(int position);
}
