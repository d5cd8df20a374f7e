/*
 * Transport contract for the four favourite operations; each sends a prepared string parameter map
 * and reports through a FavCallback.
 */
package com.bellanor.iptv.home.homeuser.favourite.exchange;

import java.util.HashMap;

public interface FavExchange {

    void add(HashMap<String, String> paramsMap, FavCallback callback);

    void delete(HashMap<String, String> paramsMap, FavCallback callback);

    void queryByUser(HashMap<String, String> paramsMap, FavCallback callback);

    void queryAll(HashMap<String, String> paramsMap, FavCallback callback);
}
