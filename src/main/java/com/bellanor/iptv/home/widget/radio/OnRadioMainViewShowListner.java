/*
 * Callbacks for the radio main view being shown, closed or dismissed.
 */
package com.bellanor.iptv.home.widget.radio;

public interface OnRadioMainViewShowListner {
    void onRadioMainViewShow();
    void onRadioMainViewClose();
    void onRadioMainViewDismiss();
}
