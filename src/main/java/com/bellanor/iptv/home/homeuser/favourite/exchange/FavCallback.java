/*
 * Receives a success flag and an optional payload; SUCCESSCODE is the reply code that counts as
 * success.
 */
package com.bellanor.iptv.home.homeuser.favourite.exchange;

public interface FavCallback<T> {

    String SUCCESSCODE = "200";
    void onResponse(boolean isOK, T response);
}
