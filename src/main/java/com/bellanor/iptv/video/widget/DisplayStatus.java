/*
 * Contract for player panels that can be shown or hidden; AbstractFullScreenLayout implements it
 * with VISIBLE and GONE.
 */
package com.bellanor.iptv.video.widget;

public interface DisplayStatus {
    void show();
    void hide();
}
