/*
 * Callbacks for a radio timer starting, changing, cancelling or triggering, with minutes.
 */
package com.bellanor.iptv.home.widget.radio;

public interface OnRadioTimerEventListner {
    void onTimerStart(int min);

    void onTimerChange(int min);

    void onTimerCancel();

    void onTimerTriger();
}
