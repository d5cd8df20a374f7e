/*
 * Classifies the active network as Wi-Fi, mobile or none through the ConnectivityManager of the
 * context BaseApplication holds. All the boolean checks come down to "not NONE".
 */
package com.rallerel.imgo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rallerel.imgo.BaseApplication;

/** Network state: 0 Wi-Fi, 1 mobile, 2 none. */
public final class NetworkUtil {

    /**
     * These codes are what getNetworkStatus returns.
     */
    public static final int WIFI = 0, MOBILE = 1, NONE = 2;

    private NetworkUtil() {
    }

    private static NetworkInfo active() {
        Context c = BaseApplication.getContext();
        // With no context set, the device is reported as having no network.
        if (c == null) return null;
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static int getNetworkStatus() {
        NetworkInfo info = active();
        // A network that exists but is not yet connected also counts as NONE.
        if (info == null || !info.isConnected()) return NONE;
        // Ethernet is reported as WIFI; every other connected type, such as VPN or Bluetooth,
        // reports MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET ? WIFI : MOBILE;
    }

    public static boolean isConnected() {
        return getNetworkStatus() != NONE;
    }

    public static boolean isNetworkAvailable() {
        // Alias of isConnected, as is isNetworkActive.
        return isConnected();
    }

    public static boolean isNetworkActive() {
        return isConnected();
    }
}
