/*
 * Callback that receives the resolved address as a one-element String array once redirects have
 * been followed.
 */
package com.bellanor.iptv.utils.http;

public interface FollowreDirectsListener {
    void onCorrectHeaderListener(String[] headerString);
}
