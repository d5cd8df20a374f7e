/* Stand-in for the holoWheel wheel widget (com.holoWheel; a copied library, no artifact): told when a wheel's scrolling starts and ends. */
package com.holoWheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
