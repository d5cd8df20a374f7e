/*
 * Single argument-free callback for reporting a time-expired error.
 */
package com.bellanor.iptv.home.homepaike.ali.view.video.videolist;

public interface OnTimeExpiredErrorListener {
    void onTimeExpiredError();
}
